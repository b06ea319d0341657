/*
 * Wraps an LhMapView, created and added by attachedToView. Every other method except onDestroy
 * uses that view, so attachedToView must come first. Markers are always redrawn as one list, my
 * point first and then every point of every group, and each marker keeps its MapDotPoint as its
 * tag. onMapTouch reads those tags to report the data of markers near a tap. Circles and lines
 * replace what was drawn before, and the camera helpers turn coordinate spans into an eye
 * distance.
 */
package com.belrania.develop.map.builder;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belrania.develop.map.base.MapParams;
import com.belrania.develop.map.base.OnMapListener;
import com.belrania.develop.map.mode.CircleOptions;
import com.belrania.develop.map.mode.MapDotGroup;
import com.belrania.develop.map.mode.MapDotPoint;
import com.belrania.develop.map.mode.MapLocation;
import com.belrania.develop.map.mode.MapScope;
import com.belrania.develop.map.mode.WgsLocation;
import com.belrania.develop.map.widget.LhMapView;
import com.lh.LhEarthSurfaceView;
import com.lh.features.LhCircle;
import com.lh.features.LhCoordinate;
import com.lh.features.LhMarker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A map on an LhMapView: camera, base and tile layers, markers, my point, a circle and lines; it
 * reports the map's taps (with the data of the markers under the finger) and camera changes.
 */
public class MapBuilder {
    /**
     * Tap radius in dp, turned into pixels with the screen density when a tap is handled.
     */
    private static final int TOUCH_RADIUS_DP = 20;
    private LhMapView mapView;
    private OnMapListener listener;
    /**
     * Starts empty so showMarkers can run before any groups are set.
     */
    private List<MapDotGroup> groups = Collections.emptyList();
    /**
     * Drawn first among the markers and kept across addMarker calls.
     */
    private MapDotPoint myPoint;

    public static MapBuilder create() {
        return new MapBuilder();
    }

    public void attachedToView(FrameLayout parent) {
        mapView = new LhMapView(parent.getContext());
        // Starts from the layer chosen last on any map, kept in MapParams.
        mapView.getLayers().setBaseLayer(MapParams.mapLayer());
        // Index 0 puts the map beneath the frame's other children.
        parent.addView(mapView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mapView.setOnEarthListener(new LhEarthSurfaceView.OnEarthListener() {
            @Override
            public void onTouch(LhCoordinate coordinate, float x, float y) {
                onMapTouch(coordinate, x, y);
            }

            @Override
            public void onCameraChange(boolean centerMoved) {
                // A camera change reports a centre change first, when the centre moved, and then
                // always reports a scope change.
                if (listener == null) {
                    return;
                }
                if (centerMoved) {
                    listener.onMapCenterChanged();
                }
                listener.onMapScopeChanged();
            }
        });
    }

    public void setOnMapListener(OnMapListener listener) {
        this.listener = listener;
    }

    public void onDestroy() {
        // The listener is dropped first, so no callback reaches the caller while the view is being
        // removed.
        listener = null;
        if (mapView != null && mapView.getParent() != null) {
            ((ViewGroup) mapView.getParent()).removeView(mapView);
        }
    }

    public void setCenterPoint(WgsLocation location) {
        setCenterPoint(location, false, false);
    }

    /**
     * Centres the map on the point; showMyPoint also marks it as my position.
     */
    public void setCenterPoint(WgsLocation location, boolean anim, boolean showMyPoint) {
        if (showMyPoint) {
            // A plain location is copied into a new MapDotPoint that has only coordinates.
            setMyPoint(location instanceof MapDotPoint ? (MapDotPoint) location : dot(location));
        }
        // Keeps the current eye distance, so only the centre moves; anim is not used here.
        mapView.setCamera(location.to(), mapView.getEyeDistance());
    }

    public void setMyPoint(MapDotPoint point) {
        myPoint = point;
        showMarkers();
    }

    public void setMapLayer(String layer) {
        // Also stored in MapParams, so maps created later start with this layer.
        MapParams.setMapLayer(layer);
        mapView.getLayers().setBaseLayer(layer);
    }

    public String getMapLayer() {
        return mapView.getLayers().getBaseLayer();
    }

    public void showTiledImageLayer(String topicId) {
        mapView.getLayers().setTiledImageLayer(topicId);
    }

    public void setShowRoadLayer(boolean show) {
        mapView.getLayers().setRoadLayer(show);
    }

    /**
     * Shows these groups in place of the ones before; null clears them.
     */
    public void addMarker(List<MapDotGroup> list) {
        // The caller's list is kept and read again on every later redraw, e.g. when my point
        // changes.
        groups = list == null ? Collections.emptyList() : list;
        showMarkers();
    }

    private void showMarkers() {
        List<LhMarker> markers = new ArrayList<>();
        if (myPoint != null) {
            // My point gets no title; its tag is the point itself, like every other marker, which
            // onMapTouch relies on.
            markers.add(new LhMarker(myPoint.to(), myPoint.getIconId(), null, myPoint));
        }
        for (MapDotGroup group : groups) {
            for (MapDotPoint point : group.getPoints()) {
                markers.add(new LhMarker(point.to(), point.getIconId(), point.getTitle(), point));
            }
        }
        mapView.getLayers().setMarkers(markers);
    }

    /**
     * Draws this circle in place of the one before; with zoom the map centres on it and fits it.
     */
    public void addCircle(CircleOptions options) {
        WgsLocation center = options.getCenter();
        mapView.getLayers().setCircles(Collections.singletonList(new LhCircle(center.to(), options.getRadius(),
                options.getStrokeColor(), options.getStrokeWidth(), options.getFillColor())));
        if (options.isZoom()) {
            double fit = options.getRadius() * 2;
            // The circle's diameter is the smallest eye distance used. With radius 1000 the fit is
            // 2000, so an offset of 0 gives 2500 and an offset of -1000 gives max(1500, 2000) =
            // 2000.
            mapView.setCamera(center.to(), Math.max(fit * 1.25 + options.getZoomOffset(), fit));
        }
    }

    public void clearCircle() {
        mapView.getLayers().setCircles(Collections.emptyList());
    }

    /**
     * Draws these lines in place of the ones before (null clears them); zoom fits them.
     */
    public void drawAllLine(List<? extends List<? extends MapLocation>> lines, boolean zoom) {
        // Builds two things from the same points: one coordinate list per line for drawing, and
        // one flat list of all points for fitting the camera.
        List<List<LhCoordinate>> drawn = new ArrayList<>();
        List<WgsLocation> all = new ArrayList<>();
        if (lines != null) {
            for (List<? extends MapLocation> line : lines) {
                List<LhCoordinate> coordinates = new ArrayList<>();
                for (MapLocation location : line) {
                    coordinates.add(new LhCoordinate(location.getLatitude(), location.getLongitude()));
                    all.add(new WgsLocation(location.getLatitude(), location.getLongitude()));
                }
                drawn.add(coordinates);
            }
        }
        mapView.getLayers().setLines(drawn);
        // Fits only when there is at least one point; an empty or null input clears the lines and
        // leaves the camera as it was.
        if (zoom && !all.isEmpty()) {
            setEyeDistance(all, 0);
        }
    }

    /**
     * Centres the map on these points and sets the eye distance to show them all, plus margin
     * metres.
     */
    public void setEyeDistance(List<WgsLocation> locations, double margin) {
        // Starts each bound at the opposite extreme so the first point sets all four.
        double north = -90, south = 90, east = -180, west = 180;
        for (WgsLocation location : locations) {
            north = Math.max(north, location.getLatitude());
            south = Math.min(south, location.getLatitude());
            east = Math.max(east, location.getLongitude());
            west = Math.min(west, location.getLongitude());
        }
        double lat = (north + south) / 2;
        double height = (north - south) * LhEarthSurfaceView.METRES_PER_DEGREE;
        // East-west degrees shrink by the cosine of the middle latitude before the width is
        // compared with the height.
        double width = (east - west) * LhEarthSurfaceView.METRES_PER_DEGREE * Math.cos(Math.toRadians(lat));
        // The width is scaled by height over width of the view. E.g. latitudes 30 to 32 and
        // longitudes 120 to 121 on a 1080 by 1920 view: the height is 2 degrees, and the width is
        // cos 31° ≈ 0.857 degrees times 1.778 ≈ 1.52 degrees. The camera goes to (31, 120.5) at 2
        // degrees' worth of metres plus the margin.
        double aspect = mapView.getWidth() > 0 ? (double) mapView.getHeight() / mapView.getWidth() : 1;
        mapView.setCamera(new LhCoordinate(lat, (east + west) / 2), Math.max(height, width * aspect) + margin);
    }

    public double getEyeDistance() {
        return mapView.getEyeDistance();
    }

    public WgsLocation centerLocation() {
        LhCoordinate center = mapView.getCenter();
        return new WgsLocation(center.getLatitude(), center.getLongitude());
    }

    /**
     * The box of the given pixels around the point: top and bottom latitudes, left and right
     * longitudes.
     */
    public RectF getRectF(WgsLocation location, int pixels) {
        // Converts the pixel count to metres at the current scale, then to degrees of latitude.
        // Longitude degrees are widened by 1 / cos(latitude), since they are shorter away from the
        // equator.
        double metres = pixels * mapView.metresPerPixel();
        double dLat = metres / LhEarthSurfaceView.METRES_PER_DEGREE;
        double dLng = dLat / Math.cos(Math.toRadians(location.getLatitude()));
        // Left and right hold longitudes, and top holds the larger latitude, so top is greater
        // than bottom.
        return new RectF((float) (location.getLongitude() - dLng), (float) (location.getLatitude() + dLat),
                (float) (location.getLongitude() + dLng), (float) (location.getLatitude() - dLat));
    }

    /**
     * The area in view, null before the map is laid out.
     */
    public MapScope getViewScope() {
        if (mapView.getWidth() == 0 || mapView.getHeight() == 0) {
            return null;
        }
        LhCoordinate northWest = mapView.fromScreen(0, 0);
        LhCoordinate southEast = mapView.fromScreen(mapView.getWidth(), mapView.getHeight());
        // The level is log2 of the constant over the eye distance, rounded; halving the eye
        // distance raises it by one. An eye distance equal to the constant gives 0, and a quarter
        // of it gives 2.
        int level = (int) Math.round(Math.log(40075016 / mapView.getEyeDistance()) / Math.log(2));
        return new MapScope(northWest.getLatitude(), southEast.getLatitude(), southEast.getLongitude(), northWest.getLongitude(), level);
    }

    @SuppressWarnings("unchecked")
    private void onMapTouch(LhCoordinate coordinate, float x, float y) {
        if (listener == null) {
            return;
        }
        // At density 3 the 20 dp radius is 60 pixels.
        float radius = TOUCH_RADIUS_DP * mapView.getResources().getDisplayMetrics().density;
        List<Object> data = new ArrayList<>();
        for (LhMarker marker : mapView.getLayers().getMarkers()) {
            PointF p = mapView.toScreen(marker.coordinate);
            // Every marker carries a MapDotPoint tag from showMarkers. Points without data are
            // never reported, so a tap near only such points gives an empty list.
            Object value = ((MapDotPoint) marker.tag).getData();
            if (value != null && Math.hypot(p.x - x, p.y - y) <= radius) {
                data.add(value);
            }
        }
        listener.onMapTouchPoint(new WgsLocation(coordinate.getLatitude(), coordinate.getLongitude()), data);
    }

    /**
     * Copies only the latitude and longitude.
     */
    private static MapDotPoint dot(WgsLocation location) {
        MapDotPoint point = new MapDotPoint();
        point.setLatitude(location.getLatitude());
        point.setLongitude(location.getLongitude());
        return point;
    }
}
