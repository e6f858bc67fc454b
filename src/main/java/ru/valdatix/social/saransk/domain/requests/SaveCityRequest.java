/*
 * Carries the City to persist, in the form AppStorage.saveCity takes; the field is package-private
 * final.
 */
package ru.valdatix.social.saransk.domain.requests;

import ru.valdatix.social.saransk.domain.entities.City;

public class SaveCityRequest implements UseCaseRequest {

    final City city;

    public SaveCityRequest(City city) {
        this.city = city;
    }

    public City getCity() {
        return city;
    }
}
