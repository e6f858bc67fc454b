package ru.valdatix.social.saransk.domain.entities;

import java.io.Serializable;

/**
 * City ("section") from the server. The server sends its position as one "lat,lon" string in
 * coordinates; initCoordinates() turns it into latitude and longitude.
 */
public class City extends Model implements Serializable {
    String name;
    String coordinates;
    double latitude;
    double longitude;

    public City() {

    }

    private City(Builder builder) {
        id = builder.id;
        name = builder.name;
        latitude = builder.latitude;
        longitude = builder.longitude;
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
     * Returns this, so the call can be chained right after the city is created. Without a
     * readable coordinates string the current latitude and longitude are kept.
     */
    public City initCoordinates() {
        if (coordinates != null) {
            String[] parts = coordinates.split(",");
            if (parts.length == 2) {
                try {
                    double lat = Double.parseDouble(parts[0].trim());
                    double lon = Double.parseDouble(parts[1].trim());
                    latitude = lat;
                    longitude = lon;
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return this;
    }

    public static final class Builder {
        private int id;
        private String name;
        private double latitude;
        private double longitude;

        public Builder() {
        }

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

        public City build() {
            return new City(this);
        }
    }
}
