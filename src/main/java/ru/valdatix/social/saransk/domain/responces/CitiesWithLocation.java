/*
 * Immutable pair of a city list and one location. The constructor fixes both, and the two getters
 * read them back.
 */
package ru.valdatix.social.saransk.domain.responces;

import java.util.List;

import ru.valdatix.social.saransk.domain.entities.City;
import ru.valdatix.social.saransk.domain.entities.LocationEntity;

public class CitiesWithLocation {

    /**
     * Keeps the given list reference as it is, with no copy or null check.
     */
    public CitiesWithLocation(List<City> cities, LocationEntity location) {
        this.cities = cities;
        this.location = location;
    }

    final List<City> cities;
    final LocationEntity location;

    public List<City> getCities() {
        return cities;
    }

    public LocationEntity getLocation() {
        return location;
    }
}
