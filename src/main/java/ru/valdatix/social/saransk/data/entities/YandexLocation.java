/*
 * Data holder that Gson fills from the "position" object of a locator reply; public field names
 * match the JSON keys, so Gson binds them by name. LocationTransformer reads it through the
 * getters; altitude_precision has no getter and appears only in toString.
 */
package ru.valdatix.social.saransk.data.entities;

public class YandexLocation {
    public double altitude;
    public double altitude_precision;
    public double latitude;
    public double longitude;
    public double precision;
    public String type;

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

    @Override
    public String toString() {
        // Labels itself "Position" and lists every field, altitude_precision included.
        return "Position{" +
                "altitude=" + altitude +
                ", altitude_precision=" + altitude_precision +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", precision=" + precision +
                ", type='" + type + '\'' +
                '}';
    }
}
