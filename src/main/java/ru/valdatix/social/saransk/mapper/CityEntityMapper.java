package ru.valdatix.social.saransk.mapper;

import ru.valdatix.social.saransk.domain.entities.City;
import ru.valdatix.social.saransk.entities.CityEntity;

/**
 * Copies a domain City into a CityEntity: id, name and the coordinates initCoordinates() filled.
 */
public class CityEntityMapper implements Mapper<City, CityEntity> {
    @Override
    public CityEntity parse(City city) {
        return new CityEntity.Builder().id(city.getId())
                .name(city.getName())
                .latitude(city.getLatitude())
                .longitude(city.getLongitude())
                .build();
    }
}
