/*
 * Turns a LocationEntity into an Android Location through LocationUtils; only latitude and
 * longitude are carried over.
 */
package ru.valdatix.social.saransk.mapper;

import android.location.Location;

import ru.valdatix.social.saransk.domain.entities.LocationEntity;
import ru.valdatix.social.saransk.utils.LocationUtils;

public class LocationEntityMapper implements Mapper<LocationEntity, Location> {
    @Override
    public Location parse(LocationEntity entity) {
        return LocationUtils.getLocation(entity.getLatitude(), entity.getLongitude());
    }
}
