package com.belrania.develop.map.base;

import com.belrania.develop.map.mode.WgsLocation;

import java.util.List;

/**
 * What a map reports: its area or centre changed, or a tap at a point with the data of the
 * markers under it (empty when none).
 */
public interface OnMapListener<T> {
    void onMapScopeChanged();

    void onMapTouchPoint(WgsLocation location, List<T> data);

    void onMapCenterChanged();
}
