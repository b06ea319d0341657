/*
 * Stand-in for the maker's earth-map SDK (com.lh), which no registry serves: a coordinate of the
 * earth view, latitude and longitude in degrees.
 */
package com.lh.features;

public class LhCoordinate {
    private final double latitude;
    private final double longitude;

    public LhCoordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
