package com.belrania.develop.map.base;

/**
 * The base layer chosen last on any map ("lh_map_tdt" vector, "lh_map_satellite_tdt" satellite).
 */
public class MapParams {
    private static String mapLayer = "lh_map_tdt";

    public static String mapLayer() {
        return mapLayer;
    }

    public static void setMapLayer(String layer) {
        mapLayer = layer;
    }
}
