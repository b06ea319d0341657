/*
 * Base point type that keeps WGS-84 degrees in protected fields, which subclasses such as
 * MapDotPoint change. Being Serializable lets LhMapLocation cross a Parcel, and to() copies the
 * pair into an LhCoordinate.
 */
package com.belrania.develop.map.mode;

import com.lh.features.LhCoordinate;

import java.io.Serializable;

/**
 * A point in WGS-84, the map's own coordinates.
 */
public class WgsLocation implements MapLocation, Serializable {
    protected double latitude;
    protected double longitude;

    /**
     * Leaves the point at 0, 0, for subclasses that set their coordinates later.
     */
    public WgsLocation() {
    }

    public WgsLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    public LhCoordinate to() {
        return new LhCoordinate(latitude, longitude);
    }
}
