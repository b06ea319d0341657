/*
 * Stand-in for the maker's earth-map SDK (com.lh): a circle the earth view keeps (radius in metres).
 */
package com.lh.features;

public class LhCircle {
    public final LhCoordinate center;
    public final double radius;
    public final int strokeColor;
    public final float strokeWidth;
    public final int fillColor;

    public LhCircle(LhCoordinate center, double radius, int strokeColor, float strokeWidth, int fillColor) {
        this.center = center;
        this.radius = radius;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.fillColor = fillColor;
    }
}
