/*
 * Wraps a MapBuilder map with a MapControlView pinned to the top end. The layer button toggles the
 * base layer between the vector and the satellite layer names. Other methods pass listeners,
 * layers and topic tile layers straight to the map.
 */
package com.belrania.rl.collection.earth;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.belrania.develop.map.base.OnMapListener;
import com.belrania.develop.map.builder.MapBuilder;

/**
 * The earth map with its control buttons: the layer button switches between the vector and the
 * satellite base layer.
 */
public class EarthMapLayout extends FrameLayout {
    /**
     * Map layer name strings handed to MapBuilder as they are.
     */
    private static final String LAYER_VECTOR = "lh_map_tdt";
    private static final String LAYER_SATELLITE = "lh_map_satellite_tdt";
    private final MapBuilder map;
    private final MapControlView controlView;

    public EarthMapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = MapBuilder.create();
        // The map attaches before the controls are added, so the controls draw above it.
        map.attachedToView(this);
        controlView = new MapControlView(context);
        addView(controlView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        // Satellite switches to vector; any other layer, null included, switches to satellite.
        controlView.setOnBtnLayerClick(v -> setLayer(TextUtils.equals(LAYER_SATELLITE, getLayer()) ? LAYER_VECTOR : LAYER_SATELLITE));
    }

    public MapBuilder map() {
        return map;
    }

    public MapControlView getMapControlView() {
        return controlView;
    }

    public void setListener(OnMapListener<Object> listener) {
        map.setOnMapListener(listener);
    }

    public String getLayer() {
        return map.getMapLayer();
    }

    public void setLayer(String layer) {
        map.setMapLayer(layer);
    }

    public void setTopicId(String topicId) {
        // Shows the tiled image layer of the given topic id on the map.
        map.showTiledImageLayer(topicId);
    }
}
