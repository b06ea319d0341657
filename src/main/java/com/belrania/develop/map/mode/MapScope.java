/*
 * Immutable bounds of a visible map area plus its level, all set once in the constructor. The
 * constructor takes the latitudes first and then the longitudes, each as north then south, so
 * callers must match that order; nothing checks that north exceeds south.
 */
package com.belrania.develop.map.mode;

/**
 * The area a map shows: its north and south latitudes and longitudes, and its level.
 */
public class MapScope {
    private final double northLat;
    private final double southLat;
    private final double northLng;
    private final double southLng;
    private final int level;

    public MapScope(double northLat, double southLat, double northLng, double southLng, int level) {
        this.northLat = northLat;
        this.southLat = southLat;
        this.northLng = northLng;
        this.southLng = southLng;
        this.level = level;
    }

    public double getNorthLat() {
        return northLat;
    }

    public double getSouthLat() {
        return southLat;
    }

    public double getNorthLng() {
        return northLng;
    }

    public double getSouthLng() {
        return southLng;
    }

    public int getLevel() {
        return level;
    }
}
