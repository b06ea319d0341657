/*
 * Base map screen for nearby points. It binds the map view and the child list fragment, keeps the
 * map's layer in step with the global layer setting, and turns view-model results into list rows,
 * map markers and detail screens. Results arrive through tagged observers. An around query fills
 * the list and then asks the view model for markers, which reach the map through their LiveData. A
 * map tap leads to a point's detail, to a river lookup by point, or to a box query around the
 * touch that is handed to the subclass's loadNearRiver.
 */
package com.belrania.model.near.ui;

import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrania.develop.design.compat.LonHLifecycleFragment;
import com.belrania.develop.map.base.MapParams;
import com.belrania.develop.map.base.OnMapListener;
import com.belrania.develop.map.mode.WgsLocation;
import com.belrania.lanch.rl.share.Share;
import com.belrania.model.near.R;
import com.belrania.model.near.lifecycle.NearViewModel;
import com.belrania.model.near.model.NearPoint;
import com.belrania.model.near.util.NearUtils;
import com.belrania.rl.collection.earth.EarthMapLayout;
import com.belrania.rl.collection.mode.MapTopic;
import com.belrania.rl.info.river.activity.PictureRiverInfoActivity;
import com.belrania.rl.info.river.mode.PictureRiver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseNearFragment<T extends NearViewModel> extends LonHLifecycleFragment<T>
        implements OnMapListener<Object> {

    /**
     * Tag shared with subclasses: a request they send with it is answered by the success and error
     * observers below, which fill or empty the list.
     */
    public final String TAG_AROUND = "TAG_AROUND";
    private static final String TAG_GET_NEAR_RIVER = "TAG_GET_NEAR_RIVER";
    private static final String TAG_TOPIC = "TAG_TOPIC";

    public EarthMapLayout mapView;
    public NearPoiTypeFragment mPoisFragment;
    /**
     * Layer name last applied, compared in onResume against both the map and the global setting.
     */
    private String mLayerName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // mapView and mPoisFragment are looked up here, so any callback that reads them must come
        // after onViewCreated. mPoisFragment is null when no fragment sits at fragment_pois, which
        // is why its callers check it.
        mapView = view.findViewById(R.id.map_view);
        mPoisFragment = (NearPoiTypeFragment) getChildFragmentManager().findFragmentById(R.id.fragment_pois);
        mapView.getMapControlView().setBtnLayerVisible(true);
        // Registers this fragment as the map listener, so taps and scope or center changes reach
        // onMapTouchPoint and the other OnMapListener methods.
        mapView.setListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mapView.map().setShowRoadLayer(false);
        // Records the layer the map starts with, so onResume can tell whether it changed in the
        // meantime.
        mLayerName = mapView.getLayer();
        // Topic request; its answer is handled by the TAG_TOPIC observer, which sets the map's
        // topic id.
        viewModel.getTopic(TAG_TOPIC, NearUtils.getAdCode());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the global layer when the map has moved away from the recorded layer or the
        // global setting changed while paused. Example: recorded A, map A, global B makes the
        // second test true, so both the field and the map become B.
        if (!TextUtils.equals(mLayerName, mapView.getLayer()) || !TextUtils.equals(mLayerName, MapParams.mapLayer())) {
            mLayerName = MapParams.mapLayer();
            mapView.setLayer(MapParams.mapLayer());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Resets the screen before a new load by handing null to the map's markers and to the list,
     * then hiding the list's empty state. The map check covers a map that is not ready.
     */
    void clearData() {
        if (mapView.map() != null) {
            mapView.map().addMarker(null);
        }
        if (mPoisFragment != null) {
            mPoisFragment.setData(null);
            mPoisFragment.hideEmpty();
        }
    }

    @Override
    protected void initContentLayout(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void observerSuccessData() {
        // Around result: ends loading, fills the list, lets the subclass choose the empty message,
        // then asks the view model to build markers for the current eye distance. The markers
        // arrive through getMarkersLiveData.
        registerSuccess(TAG_AROUND, LinkedHashMap.class).observe(getViewLifecycleOwner(), poi -> {
            loadedSuccess();
            if (mPoisFragment != null) {
                mPoisFragment.setData(poi);
                showEmpty();
            }
            viewModel.getMarkers(poi, mapView.map().getEyeDistance());
        });
        // Shared by both river paths, and the result type picks the screen: a PictureRiver opens
        // river info and a NearPoint opens the point's detail. Any other value opens nothing.
        registerSuccess(TAG_GET_NEAR_RIVER, Object.class).observe(getViewLifecycleOwner(), o -> {
            if (o instanceof PictureRiver) {
                PictureRiverInfoActivity.start(requireContext(), (PictureRiver) o);
            } else if (o instanceof NearPoint) {
                PoiDetailActivity.start(requireContext(), (NearPoint) o);
            }
        });
        viewModel.getMarkersLiveData().observe(getViewLifecycleOwner(),
                pointList -> {
                    mapView.map().addMarker(pointList);
                });
        // The id is read from MapTopic by the topic type, and the map keeps its current topic when
        // that id is empty.
        registerSuccess(TAG_TOPIC, Map.class).observe(getViewLifecycleOwner(), res -> {
            String id = MapTopic.getTopicId(NearUtils.TYPE_TOPIC);
            if (!TextUtils.isEmpty(id)) {
                mapView.setTopicId(id);
            }

        });
    }

    /**
     * Hook run after list data is set. It is empty here, so subclasses choose the empty-state
     * message.
     */
    protected void showEmpty() {

    }

    @Override
    protected void observerErrorData() {
        // Around failure: ends loading, clears the list and shows the error message in its empty
        // state.
        registerError(TAG_AROUND, String.class).observe(getViewLifecycleOwner(), msg -> {
            loadedSuccess();
            if (mPoisFragment != null) {
                mPoisFragment.setData(null);
                mPoisFragment.showEmpty(msg);
            }
        });
    }

    public String getAdCode() {
        return Share.getAccountManager().getAdCode();
    }

    @Override
    protected void requestBusiness() {

    }

    @Override
    public void onMapScopeChanged() {

    }

    @Override
    public void onMapCenterChanged() {

    }


    private void getNearRiver(@NonNull WgsLocation location) {
        // Corners of the box the map returns around the touched point, with 10 as the size
        // argument, in order around the box. The first corner is added again at the end, so the
        // list starts and ends on the same point.
        RectF rectF = mapView.map().getRectF(location, 10);
        List<WgsLocation> coordinates = new ArrayList<>();
        WgsLocation leftTop = new WgsLocation(rectF.top, rectF.left);
        coordinates.add(leftTop);
        coordinates.add(new WgsLocation(rectF.top, rectF.right));
        coordinates.add(new WgsLocation(rectF.bottom, rectF.right));
        coordinates.add(new WgsLocation(rectF.bottom, rectF.left));
        coordinates.add(leftTop);
        // The tag makes the subclass's answer land on the TAG_GET_NEAR_RIVER observer, so it opens
        // the same screens as a tapped river point.
        loadNearRiver(TAG_GET_NEAR_RIVER, coordinates);
    }

    public abstract void loadNearRiver(String tag, List<WgsLocation> coordinates);

    /**
     * Type filter passed with around queries. It is null here, and subclasses may narrow it.
     */
    protected String getTypes() {
        return null;
    }

    @Override
    public void onMapTouchPoint(WgsLocation wgsLocation, List<Object> poiList) {
        // A tap on no point searches for a river around the touch location.
        if (poiList == null || poiList.isEmpty()) {
            getNearRiver(wgsLocation);
            return;
        }
        // Only a single hit is acted on. Two or more points under the tap do nothing, and a lone
        // item that is not a NearPoint is ignored.
        if (poiList.size() == 1) {
            Object o = poiList.get(0);
            if (o instanceof NearPoint) {
                NearPoint poi = (NearPoint) o;
                // River points go through the view model to fetch river data; other points open
                // their detail at once.
                if (NearUtils.isRiver(poi.getType())) {
                    viewModel.getNearRiver(TAG_GET_NEAR_RIVER, poi);
                } else {
                    PoiDetailActivity.start(requireContext(), poi);
                }
            }

        }

    }

}
