/*
 * Stand-in for the maker's earth-map SDK (com.lh): the layers of one earth view. It keeps the base
 * layer, the tiled image layer, the road layer switch, the markers, circles and lines it is given,
 * and redraws its view on each change. No tiles are fetched or rendered.
 */
package com.lh.layers;

import com.lh.LhEarthSurfaceView;
import com.lh.features.LhCircle;
import com.lh.features.LhCoordinate;
import com.lh.features.LhMarker;

import java.util.ArrayList;
import java.util.List;

public class LhLayerList {
    private final LhEarthSurfaceView view;
    private String baseLayer = "lh_map_tdt";
    private String tiledImageLayer;
    private boolean roadLayer = true;
    private final List<LhMarker> markers = new ArrayList<>();
    private final List<LhCircle> circles = new ArrayList<>();
    private final List<List<LhCoordinate>> lines = new ArrayList<>();

    public LhLayerList(LhEarthSurfaceView view) {
        this.view = view;
    }

    public String getBaseLayer() {
        return baseLayer;
    }

    public void setBaseLayer(String name) {
        baseLayer = name;
        view.invalidate();
    }

    public String getTiledImageLayer() {
        return tiledImageLayer;
    }

    public void setTiledImageLayer(String id) {
        tiledImageLayer = id;
        view.invalidate();
    }

    public boolean isRoadLayer() {
        return roadLayer;
    }

    public void setRoadLayer(boolean show) {
        roadLayer = show;
        view.invalidate();
    }

    public List<LhMarker> getMarkers() {
        return markers;
    }

    public void setMarkers(List<LhMarker> list) {
        markers.clear();
        markers.addAll(list);
        view.invalidate();
    }

    public List<LhCircle> getCircles() {
        return circles;
    }

    public void setCircles(List<LhCircle> list) {
        circles.clear();
        circles.addAll(list);
        view.invalidate();
    }

    public List<List<LhCoordinate>> getLines() {
        return lines;
    }

    public void setLines(List<List<LhCoordinate>> list) {
        lines.clear();
        lines.addAll(list);
        view.invalidate();
    }
}
