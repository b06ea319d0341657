/*
 * Builds a vertical column of two buttons, layer and location, created in code with fixed ids.
 * Each starts GONE until its visibility setter is called. The layer click is set only from within
 * the package; the location click is set by the host.
 */
package com.belrania.rl.collection.earth;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belrania.rl.collection.R;

/**
 * The buttons over the earth map: switch the base layer, locate me. Both start hidden.
 */
public class MapControlView extends LinearLayout {
    private final Button btnLayer;
    private final Button btnLocation;

    public MapControlView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Layer is added first, so it sits above location in the column.
        btnLayer = button(R.id.btn_map_layer, R.string.map_control_layer);
        btnLocation = button(R.id.btn_map_location, R.string.map_control_location);
    }

    private Button button(int id, int text) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        // Hidden until the host turns the button on.
        button.setVisibility(GONE);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    public void setBtnLayerVisible(boolean visible) {
        btnLayer.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBtnLocationVisible(boolean visible) {
        btnLocation.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Package-private, so only EarthMapLayout can set it; it wires the button to its layer toggle.
     */
    void setOnBtnLayerClick(View.OnClickListener listener) {
        btnLayer.setOnClickListener(listener);
    }

    public void setOnBtnLocationClick(View.OnClickListener listener) {
        btnLocation.setOnClickListener(listener);
    }
}
