/*
 * Holds a city's id, name and position. Builder fills them for CityEntityMapper and CityMapper
 * reads them back through the getters, while CityEntity$$Parcelable writes and reads the same four
 * fields in a Parcel.
 */
package ru.valdatix.social.saransk.entities;

import org.parceler.Parcel;

/**
 * Fields are package-private and there is a public no-arg constructor so
 * CityEntity$$Parcelable can set them directly.
 */
@Parcel
public class CityEntity {
    int id;
    String name;
    double latitude;
    double longitude;

    public CityEntity() {
    }

    /**
     * Takes every value from the Builder, so a field never set there stays 0 or null.
     */
    private CityEntity(Builder builder) {
        id = builder.id;
        name = builder.name;
        latitude = builder.latitude;
        longitude = builder.longitude;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Setters return the Builder for chaining, and each build() gives a new CityEntity from the
     * values held at that moment.
     */
    public final static class Builder {
        private int id;
        private String name;
        private double latitude;
        private double longitude;

        public Builder id(int id) {
            this.id = id;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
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

        public CityEntity build() {
            return new CityEntity(this);
        }
    }
}
