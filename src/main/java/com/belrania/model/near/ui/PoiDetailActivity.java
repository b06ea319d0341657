/*
 * Shows one point of interest: a map marker at its location and a list of title/value detail rows
 * fetched through the view model. start packs the point's fields into intent extras, which
 * onCreate, updateMapView and loadData read back. The location comes straight from the coordinate
 * extras when both are positive, and otherwise from the pmid outline reply. Either way it ends in
 * updateMapView, which also adds a navigation button. Detail and outline replies arrive through
 * observers registered under two event tags.
 */
package com.belrania.model.near.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.belrania.develop.map.builder.MapBuilder;
import com.belrania.develop.map.mode.MapDotGroup;
import com.belrania.develop.map.mode.MapDotPoint;
import com.belrania.develop.map.mode.WgsLocation;
import com.belrania.lanch.common.widget.nav.MapNavigationActivity;
import com.belrania.lanch.rl.share.base.BaseLifecycleNavigationActivity;
import com.belrania.model.near.R;
import com.belrania.model.near.lifecycle.NearViewModel;
import com.belrania.model.near.model.DetailItem;
import com.belrania.model.near.model.NearPoint;
import com.belrania.model.near.util.NearUtils;
import com.belrania.rl.collection.mode.MapTopic;
import com.belrania.rl.info.river.mode.PmidResultInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * POI详情
 */
public class PoiDetailActivity extends BaseLifecycleNavigationActivity<NearViewModel> {

    /**
     * Event tag for the detail reply: loadData sends it and the JsonObject observer listens on it.
     */
    private static final String EVENT_TAG = "tag_poi_detail";
    /**
     * Event tag for the pmid outline lookup, whose reply centres the map when no usable
     * coordinates were passed.
     */
    private static final String EVENT_TAG_PMID = "EVENT_TAG_PMID";
    private FrameLayout mapView;
    private RecyclerView detailListView;

    /**
     * Kept for the title and handed to navigation as the destination name.
     */
    private String poiName;
    /**
     * Copies the point's fields into extras; the key names must match the reads in onCreate,
     * updateMapView and loadData.
     */
    public static void start(Context context, NearPoint poiData) {
        Intent intent = new Intent(context, PoiDetailActivity.class);
        intent.putExtra("key_name", poiData.getName());
        intent.putExtra("key_pmid", poiData.getPmid());
        intent.putExtra("key_adcd", poiData.getAdcd());
        intent.putExtra("key_table", poiData.getType());
        intent.putExtra("key_code", poiData.getCode());
        intent.putExtra("key_lgtd", poiData.getLgtd());
        intent.putExtra("key_lttd", poiData.getLttd());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_detail);
        poiName = getIntent().getStringExtra("key_name");
        setTitle(poiName);

        mapView = findViewById(R.id.map_root);
        detailListView = findViewById(R.id.detail_list_view);
        double lgtd = getIntent().getDoubleExtra("key_lgtd",0);
        double lttd = getIntent().getDoubleExtra("key_lttd",0);
        // Missing extras fall back to 0, so a point without coordinates, or with either coordinate
        // at or below zero, takes the pmid path. With no pmid either, the map is hidden, while the
        // details still load.
        if(lgtd>0 && lttd>0){
            WgsLocation wgsLocation = new WgsLocation(lttd,lgtd);
            // WgsLocation is built latitude first, while updateMapView takes longitude first, so
            // the getters reorder the pair.
            updateMapView(wgsLocation.getLongitude(), wgsLocation.getLatitude());
        }else {
            String pmid = getIntent().getStringExtra("key_pmid");
            if(!TextUtils.isEmpty(pmid)){
                viewModel.findVectorMaxLocationByPmid(EVENT_TAG_PMID,pmid);
            }else {
                mapView.setVisibility(View.GONE);
            }
        }
        // Details load whichever map path was taken above.
        loadData();
    }

    private void updateMapView(double lgtd, double lttd) {
        // Map building is deferred 200 ms after the call, while the toolbar button below is added
        // immediately.
        mapView.postDelayed(() -> {
            MapBuilder map = MapBuilder.create();
            map.attachedToView(mapView);
            List<MapDotPoint> dotPoints = new ArrayList<>();
            MapDotPoint<String> dotPoint = new MapDotPoint<>();
            String type = getIntent().getStringExtra("key_table");
            dotPoint.setLongitude(lgtd);
            dotPoint.setLatitude(lttd);
            // The icon is chosen by the point's table type, with the generic location drawable as
            // fallback.
            dotPoint.setIconId(NearUtils.getIcon(getApplication(), type, R.drawable.ic_map_location));
            dotPoints.add(dotPoint);
            List<MapDotGroup> dotGroups = new ArrayList<>();
            // One group with id 0 holds the single marker, and the map is centred on that same
            // point.
            dotGroups.add(new MapDotGroup(0));
            MapDotPoint firstPoint = dotPoints.get(0);
            for (MapDotPoint point : dotPoints) {
                dotGroups.get(0).addPoints(point);
            }
            WgsLocation centerPoint = new WgsLocation(firstPoint.getLatitude(),firstPoint.getLongitude());//第一个数据点
            map.addMarker(dotGroups);
            map.setCenterPoint(centerPoint);
            // A tiled image overlay is shown only when the type maps to a non-empty topic id.
            String tiledImageTopicCode = MapTopic.getTopicId(type);
            if(!TextUtils.isEmpty(tiledImageTopicCode)){
                map.showTiledImageLayer(tiledImageTopicCode);
            }
        },200);

        // Each call inflates and appends another button to the toolbar; each onCreate path calls
        // this at most once.
        TextView rightBtn = (TextView) LayoutInflater.from(this).inflate(com.belrania.rl.collection.R.layout.view_core_collection_right_title, getToolbar(), false);
        rightBtn.setText("导航");
        getToolbar().addView(rightBtn);
        // Navigation uses the coordinates this method received, WGS-84 on both paths.
        rightBtn.setOnClickListener(v -> MapNavigationActivity.start(getApplicationContext(),lgtd,lttd,poiName));
    }

    @Override
    protected void requestBusiness() {

    }

    /**
     * The region code comes from NearUtils rather than the intent; pmid, table and code identify
     * the record. The loading indicator started here is ended by the detail observer.
     */
    private void loadData() {
        Intent intent = getIntent();
        String pmid = intent.getStringExtra("key_pmid");
        String adcd = NearUtils.getAdCode();
        String table = intent.getStringExtra("key_table");
        String code = intent.getStringExtra("key_code");
        startLoading();
        viewModel.getPoiDetail(EVENT_TAG, adcd, pmid, table, code);
    }

    @Override
    protected void observerSuccessData() {
        registerSuccess(EVENT_TAG, JsonObject.class).observe(this, jsonObject -> {
            try {
                Gson gson = new Gson();
                // The "data" member holds a JSON string, so it is parsed a second time into an
                // object.
                String dataJson = jsonObject.get("data").getAsString();
                JsonObject dataJsonObject = gson.fromJson(dataJson, JsonObject.class);
                JsonElement vectorJsonElement = dataJsonObject.get("vector");
                JsonArray jsonArray = vectorJsonElement.getAsJsonArray();
                if (!vectorJsonElement.isJsonNull()) {
                    List<DetailItem> items = new ArrayList<>();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        DetailItem item = gson.fromJson(jsonArray.get(i).getAsJsonObject(), DetailItem.class);
                        String title = item.getTitle();
                        // Rows titled longitude or latitude are left out of the list.
                        if (TextUtils.equals("经度", title) || TextUtils.equals("纬度", title)) {
                            continue;
                        }
                        items.add(item);
                    }
                    updateView(items);
                }
            } catch (Exception e) {
                Log.e("PoiDetailActivity", "error", e);
            }
            // Runs after both a successful parse and a caught exception, so the loading from
            // loadData is ended either way.
            loadedSuccess();
        });
        registerSuccess(EVENT_TAG_PMID, PmidResultInfo.class).observe(this,data->{
            try {
                List<List<Double>> dataSets = data.getData();
                // Latitude is the mean of points 0 and 1, and longitude the mean of points 0 and
                // 2. For example, [[110,30],[110,32],[114,30]] gives latitude 31 and longitude
                // 112. At least three points are needed.
                double startLttd = (dataSets.get(0).get(1)+dataSets.get(1).get(1))/2.0;
                double startLgtd = (dataSets.get(0).get(0)+dataSets.get(2).get(0))/2;
                WgsLocation wgsLocation = new WgsLocation(startLttd,startLgtd);
                updateMapView(wgsLocation.getLongitude(), wgsLocation.getLatitude());
            }catch (Exception e){}
        });
    }

    /**
     * A fresh adapter and layout manager replace any earlier ones on each call.
     */
    private void updateView(List<DetailItem> items) {
        MyAdapter myAdapter = new MyAdapter();
        // The list's own layout manager refuses vertical scrolling.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        detailListView.setLayoutManager(layoutManager);
        detailListView.setAdapter(myAdapter);
        myAdapter.setData(items);
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.VH> {
        private List<DetailItem> data;

        public void setData(List<DetailItem> items) {
            this.data = items;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PoiDetailActivity.this).inflate(R.layout.view_poi_detail_item, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            DetailItem detailItem = data.get(position);
            holder.tvLabel.setText(detailItem.getTitle());
            holder.tvValue.setText(detailItem.getValue());
        }

        @Override
        public int getItemCount() {
            // Zero before setData runs, so the list stays empty until details arrive.
            return data == null ? 0 : data.size();
        }

        class VH extends RecyclerView.ViewHolder {
            TextView tvLabel;
            TextView tvValue;

            public VH(View itemView) {
                super(itemView);
                tvLabel = itemView.findViewById(R.id.tv_label);
                tvValue = itemView.findViewById(R.id.tv_value);
            }
        }
    }
}
