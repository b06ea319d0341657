/*
 * Reads the destination from the intent, writes both end points as text, and builds the map once
 * the container is posted. The start is the location client's last known fix and may be null; then
 * the map only centers on the destination. The button builds a geo URI for any installed app that
 * can view it.
 */
package com.belrania.lanch.common.widget.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belrania.develop.design.helper.ToastHelper;
import com.belrania.develop.map.builder.MapBuilder;
import com.belrania.develop.map.location.LhMapLocation;
import com.belrania.develop.map.location.LhMapLocationClient;
import com.belrania.develop.map.mode.MapDotGroup;
import com.belrania.develop.map.mode.MapDotPoint;
import com.belrania.develop.map.mode.WgsLocation;
import com.belrania.lanch.common.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The route from my last known position to a destination, on a map; "开始导航" hands the
 * destination to a navigation app when one is installed.
 */
public class MapNavigationActivity extends AppCompatActivity {
    private static final String KEY_LNG = "lng";
    private static final String KEY_LAT = "lat";
    private static final String KEY_NAME = "name";

    /**
     * NEW_TASK lets callers start it from a context that is not an Activity.
     */
    public static void start(Context context, double lng, double lat, String name) {
        Intent intent = new Intent(context, MapNavigationActivity.class);
        intent.putExtra(KEY_LNG, lng);
        intent.putExtra(KEY_LAT, lat);
        intent.putExtra(KEY_NAME, name);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_navigation);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("导航");
        toolbar.setNavigationOnClickListener(v -> finish());
        // Missing extras fall back to 0 for both coordinates.
        double lng = getIntent().getDoubleExtra(KEY_LNG, 0);
        double lat = getIntent().getDoubleExtra(KEY_LAT, 0);
        String name = getIntent().getStringExtra(KEY_NAME);
        // WgsLocation takes latitude first, while the texts below print longitude first.
        WgsLocation end = new WgsLocation(lat, lng);
        LhMapLocation start = new LhMapLocationClient(this).getLastLocation();
        ((TextView) findViewById(R.id.tv_start)).setText(start == null ? "起点：我的位置（未知）"
                : String.format(Locale.getDefault(), "起点：我的位置（%.6f, %.6f）", start.getLongitude(), start.getLatitude()));
        ((TextView) findViewById(R.id.tv_end)).setText(String.format(Locale.getDefault(), "终点：%s（%.6f, %.6f）", name, lng, lat));
        findViewById(R.id.btn_navigation).setOnClickListener(v -> navigate(lat, lng, name));
        FrameLayout mapRoot = findViewById(R.id.map_root);
        // Posted so the map is built after onCreate returns, with the container already in the
        // view tree.
        mapRoot.post(() -> showRoute(mapRoot, start, end, name));
    }

    private void showRoute(FrameLayout mapRoot, WgsLocation start, WgsLocation end, String name) {
        MapBuilder map = MapBuilder.create();
        map.attachedToView(mapRoot);
        // A single group holding only the destination marker.
        MapDotGroup group = new MapDotGroup(0);
        MapDotPoint<String> point = new MapDotPoint<>();
        point.setLatitude(end.getLatitude());
        point.setLongitude(end.getLongitude());
        point.setTitle(name);
        group.addPoints(point);
        map.addMarker(Collections.singletonList(group));
        // Without a start fix there is no line to draw, so only the destination is centered.
        if (start == null) {
            map.setCenterPoint(end);
            return;
        }
        map.setCenterPoint(start, false, true);
        // One two-point line, from start to destination.
        List<WgsLocation> line = new ArrayList<>(Arrays.asList(start, end));
        map.drawAllLine(Collections.singletonList(line), true);
    }

    private void navigate(double lat, double lng, String name) {
        // Locale.US keeps '.' as the decimal mark in any device locale. Example: lat 31.2, lng
        // 121.5, name "A B" gives geo:31.200000,121.500000?q=31.200000,121.500000(A%20B).
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.US, "geo:%f,%f?q=%f,%f(%s)", lat, lng, lat, lng, Uri.encode(name))));
        // resolveActivity is null when no installed app handles the intent; checking first avoids
        // ActivityNotFoundException and shows a toast instead.
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastHelper.showToast(this, "未找到导航应用");
            return;
        }
        startActivity(intent);
    }
}
