/*
 * Shows a river picked on the map: three label rows built from the PictureRiver passed in the
 * intent, with the river's line drawn on a map below them. If the river has no line, the map area
 * is hidden and no map is created. Nothing is fetched from the network, so requestBusiness has
 * nothing to do.
 */
package com.belrania.rl.info.river.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrania.develop.map.builder.MapBuilder;
import com.belrania.develop.map.mode.WgsLocation;
import com.belrania.lanch.rl.share.base.BaseNavigationActivity;
import com.belrania.rl.info.R;
import com.belrania.rl.info.river.mode.PictureRiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A river found on the map: its line on a map and its region, chief and length.
 */
public class PictureRiverInfoActivity extends BaseNavigationActivity {
    private static final String KEY_RIVER = "river";

    public static void start(Context context, PictureRiver river) {
        Intent intent = new Intent(context, PictureRiverInfoActivity.class);
        intent.putExtra(KEY_RIVER, river);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_river_info);
        // The extra must be present, as start puts it; without it, the first getter call throws on
        // null.
        PictureRiver river = (PictureRiver) getIntent().getSerializableExtra(KEY_RIVER);
        setTitle(river.getName());
        ViewGroup infoList = findViewById(R.id.info_list);
        addRow(infoList, "所在地区", river.getAdnm());
        addRow(infoList, "河长", river.getChief());
        // The length in km is shown with one decimal in the device locale. For example, 12.345
        // shows as 12.3公里, or as 12,3公里 where a comma is the decimal mark.
        addRow(infoList, "长度", String.format(Locale.getDefault(), "%.1f公里", river.getLength()));
        FrameLayout mapRoot = findViewById(R.id.map_root);
        // Returning early here means an empty or missing line never reaches MapBuilder.
        if (river.getLine() == null || river.getLine().isEmpty()) {
            mapRoot.setVisibility(View.GONE);
            return;
        }
        List<WgsLocation> line = new ArrayList<>();
        // Each pair is [longitude, latitude] and is passed to WgsLocation swapped, index 1 first.
        // For example, [120.1, 30.2] becomes WgsLocation(30.2, 120.1).
        for (List<Double> pair : river.getLine()) {
            line.add(new WgsLocation(pair.get(1), pair.get(0)));
        }
        // The map fits the line once it is laid out.
        mapRoot.post(() -> {
            MapBuilder map = MapBuilder.create();
            map.attachedToView(mapRoot);
            // The whole river is passed as a single polyline, wrapped in a one-element list.
            map.drawAllLine(Collections.singletonList(line), true);
        });
    }

    private void addRow(ViewGroup parent, String label, String value) {
        // The row is inflated with attachToRoot set to false, so the addView call below adds it
        // exactly once.
        View row = LayoutInflater.from(this).inflate(R.layout.view_poi_detail_item, parent, false);
        ((TextView) row.findViewById(R.id.tv_label)).setText(label);
        ((TextView) row.findViewById(R.id.tv_value)).setText(value);
        parent.addView(row);
    }

    @Override
    protected void requestBusiness() {
    }
}
