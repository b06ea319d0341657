package com.belrania.develop.map.mode;

/**
 * A point on the map, latitude and longitude in degrees.
 */
public interface MapLocation {
    double getLatitude();

    double getLongitude();
}
