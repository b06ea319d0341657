/*
 * Describes one circle in builder style: each setter stores its value and returns this so calls
 * chain, and the getters hand the values to whatever draws the circle. Nothing is checked. An
 * unset center stays null, radius, stroke width and colors default to 0, and zoom is off.
 */
package com.belrania.develop.map.mode;

/**
 * A circle to draw (radius in metres); with zoom set the map fits it, eye distance changed by the
 * zoom offset in metres.
 */
public class CircleOptions {
    private WgsLocation center;
    private double radius;
    private int strokeColor;
    private float strokeWidth;
    private int fillColor;
    private boolean zoom;
    /**
     * The offset is in whole metres, so fractional offsets cannot be given. The default of 0
     * leaves the fitted distance unchanged.
     */
    private int zoomOffset;

    public CircleOptions setCenter(WgsLocation center) {
        this.center = center;
        return this;
    }

    public CircleOptions setRadius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public CircleOptions setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public CircleOptions setFillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public CircleOptions setZoom(boolean zoom) {
        this.zoom = zoom;
        return this;
    }

    public CircleOptions setZoomOffset(int zoomOffset) {
        this.zoomOffset = zoomOffset;
        return this;
    }

    public WgsLocation getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getFillColor() {
        return fillColor;
    }

    public boolean isZoom() {
        return zoom;
    }

    public int getZoomOffset() {
        return zoomOffset;
    }
}
