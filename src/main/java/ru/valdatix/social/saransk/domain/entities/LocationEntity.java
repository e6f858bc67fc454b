/*
 * Carries one position reading as five values. Outside this package they can be set only through
 * Builder, whose build() copies them all at once, and the getters hand them back unchanged.
 */
package ru.valdatix.social.saransk.domain.entities;

/**
 * A position from one of the location services. An entity made with the no-arg constructor has
 * no type and stands for "no location".
 */
public class LocationEntity {
    double altitude;
    double latitude;
    double longitude;
    double precision;
    String type;

    public LocationEntity() {
    }

    /**
     * Takes every value from the Builder, so a Builder that never got type() yields a null type,
     * the same marker the no-arg constructor leaves for "no location".
     */
    private LocationEntity(Builder builder) {
        altitude = builder.altitude;
        latitude = builder.latitude;
        longitude = builder.longitude;
        precision = builder.precision;
        type = builder.type;
    }

    public double getAltitude() {
        return altitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getPrecision() {
        return precision;
    }

    public String getType() {
        return type;
    }

    /**
     * Each setter returns the same Builder for chaining, and any value never set stays 0.0 or
     * null. build() can be called more than once; each call gives a new entity with the values
     * held at that moment.
     */
    public static class Builder {
        private double altitude;
        private double latitude;
        private double longitude;
        private double precision;
        private String type;

        public Builder altitude(double altitude) {
            this.altitude = altitude;
            return this;
        }

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder precision(double precision) {
            this.precision = precision;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public LocationEntity build() {
            return new LocationEntity(this);
        }
    }
}
