/*
 * Lists the layer names from the resource array in a modal popup and, on a tap, reports the name
 * and its map type to a listener before closing.
 */
package com.belrania.lanch.inspect.module.main.widget;

import android.content.Context;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.ListPopupWindow;

import com.belrania.lanch.inspect.R;

/**
 * The base-map choice under the layer button: the digital map or the satellite one.
 */
public class MapLayerSettingMenu extends ListPopupWindow {
    /**
     * Matched to the resource's layer names by position, so that array must have no more entries
     * than this one.
     */
    private static final String[] MAP_TYPES = {"lh_map_tdt", "lh_map_satellite_tdt"};
    private OnMapLayerSettingListener listener;

    public interface OnMapLayerSettingListener {
        void onMapLayerSetting(String layer, String mapType);
    }

    public MapLayerSettingMenu(Context context) {
        super(context);
        String[] layers = context.getResources().getStringArray(R.array.inspect_map_layers);
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, layers));
        setWidth(context.getResources().getDimensionPixelSize(R.dimen.inspect_map_layer_menu_width));
        setModal(true);
        // Closes the popup after every tap, with or without a listener.
        setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onMapLayerSetting(layers[position], MAP_TYPES[position]);
            }
            dismiss();
        });
    }

    public void setOnMapLayerSettingListener(OnMapLayerSettingListener listener) {
        this.listener = listener;
    }
}
