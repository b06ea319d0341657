/*
 * Collects markers under an id, a layer name and a cluster flag. Points are only ever added, and
 * getPoints returns the live list, so a caller who changes that list changes the group.
 */
package com.belrania.develop.map.mode;

import java.util.ArrayList;
import java.util.List;

/**
 * Markers drawn together on one layer, clustered or not.
 */
public class MapDotGroup {
    private final int id;
    private boolean cluster;
    private String layerName;
    /**
     * The list uses the raw MapDotPoint type, so points carrying different data types can share
     * one group.
     */
    private final List<MapDotPoint> points = new ArrayList<>();

    public MapDotGroup(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public boolean isCluster() {
        return cluster;
    }

    public void setCluster(boolean cluster) {
        this.cluster = cluster;
    }

    public String getLayerName() {
        return layerName;
    }

    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }

    public List<MapDotPoint> getPoints() {
        return points;
    }

    public void addPoints(MapDotPoint point) {
        points.add(point);
    }
}
