/*
 * Stand-in for the maker's earth-map SDK (com.lh): a marker the earth view keeps, with its icon,
 * title and the caller's object that a touch on it hands back.
 */
package com.lh.features;

public class LhMarker {
    public final LhCoordinate coordinate;
    public final int iconId;
    public final String title;
    public final Object tag;

    public LhMarker(LhCoordinate coordinate, int iconId, String title, Object tag) {
        this.coordinate = coordinate;
        this.iconId = iconId;
        this.title = title;
        this.tag = tag;
    }
}
