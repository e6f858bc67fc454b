/*
 * Wraps a latitude and longitude pair in an Android Location tagged with the provider name "ip".
 */
package ru.valdatix.social.saransk.utils;

import android.location.Location;

public class LocationUtils {

    /**
     * Only the two coordinates are set; all other fields keep the values a new Location starts
     * with.
     */
    public static Location getLocation(double latitude, double longitude) {
        Location location = new Location("ip");

        location.setLatitude(latitude);
        location.setLongitude(longitude);

        return location;
    }
}
