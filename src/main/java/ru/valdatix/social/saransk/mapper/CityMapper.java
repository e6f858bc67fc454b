package ru.valdatix.social.saransk.mapper;

import ru.valdatix.social.saransk.domain.entities.City;
import ru.valdatix.social.saransk.entities.CityEntity;

/**
 * Builds a domain City from the chosen CityEntity: id, name and position. A null entity gives
 * null.
 */
public class CityMapper implements Mapper<CityEntity, City> {
    @Override
    public City parse(CityEntity cityEntity) {
        if (cityEntity == null) return null;
        return new City.Builder().id(cityEntity.getId())
                .name(cityEntity.getName())
                .latitude(cityEntity.getLatitude())
                .longitude(cityEntity.getLongitude())
                .build();
    }
}
