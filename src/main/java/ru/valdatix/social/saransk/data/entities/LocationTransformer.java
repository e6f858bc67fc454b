/*
 * Converts both a locator response and an Android Location into the shared LocationEntity through
 * its builder. Altitude, latitude and longitude copy across directly; only the precision and type
 * sources differ between the two overloads.
 */
package ru.valdatix.social.saransk.data.entities;

import android.location.Location;

import ru.valdatix.social.saransk.domain.entities.LocationEntity;

public class LocationTransformer {

    public static LocationEntity transformToLocationEntity(YandexLocation location) {
        return new LocationEntity.Builder()
                .altitude(location.getAltitude())
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .precision(location.getPrecision())
                .type(location.getType())
                .build();
    }

    /**
     * Android accuracy becomes precision and the provider name becomes type.
     */
    public static LocationEntity transformToLocationEntity(Location location) {
        return new LocationEntity.Builder()
                .altitude(location.getAltitude())
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .precision(location.getAccuracy())
                .type(location.getProvider())
                .build();
    }
}
