/*
 * An immutable address split into street, city, state and postal code lines, with its latitude and
 * longitude kept as the doubles passed in. Every field is set once in the constructor and only
 * read afterwards.
 */
package com.my.city.app.geocoder;

/**
 * An address with its position.
 */
public class GeoResult {
    private final String streetLine;
    private final String cityLine;
    private final String stateLine;
    private final String postalCode;
    private final double latitude;
    private final double longitude;

    public GeoResult(String streetLine, String cityLine, String stateLine, String postalCode, double latitude, double longitude) {
        this.streetLine = streetLine;
        this.cityLine = cityLine;
        this.stateLine = stateLine;
        this.postalCode = postalCode;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getStreetLine() {
        return streetLine;
    }

    public String getCityLine() {
        return cityLine;
    }

    public String getStateLine() {
        return stateLine;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
