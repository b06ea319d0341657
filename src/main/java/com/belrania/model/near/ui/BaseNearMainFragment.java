/*
 * Main nearby screen that adds locating and a search radius to the base map screen. After location
 * permission is granted, a one-shot location client centers the map and triggers a load. Picking a
 * radius in the scope list or moving the map also triggers one. Every load goes through loadData,
 * which waits 500 ms, draws a circle at the map center, and asks the view model for points around
 * that center within the selected distance. isFirstLocation lets one load be skipped when the
 * client already holds a previous location.
 */
package com.belrania.model.near.ui;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.develop.design.helper.ToastHelper;
import com.belrania.develop.design.permission.EasyPermission;
import com.belrania.develop.design.permission.GrantResult;
import com.belrania.develop.design.permission.PermissionRequestListener;
import com.belrania.develop.map.location.LhMapLocation;
import com.belrania.develop.map.location.LhMapLocationClient;
import com.belrania.develop.map.location.LhMapLocationClientOption;
import com.belrania.develop.map.mode.CircleOptions;
import com.belrania.develop.map.mode.WgsLocation;
import com.belrania.model.near.R;
import com.belrania.model.near.adapter.NearScopeAdapter;
import com.belrania.model.near.lifecycle.NearViewModel;
import com.belrania.model.near.util.ItemClickListener;
import com.belrania.model.near.util.NearUtils;

import java.util.Map;

public abstract class BaseNearMainFragment<T extends NearViewModel> extends BaseNearFragment<T> {

    private NearScopeAdapter mScopeAdapter;
    private RecyclerView rvScopeList;
    /**
     * Position read back from the adapter, so onActivityCreated can apply it again.
     */
    private int mScopePosition = 0;
    /**
     * Distance used by the last load, shown in the empty message.
     */
    private int mDistance = 0;
    /**
     * Map center at the last scope change, used to ignore changes that leave the center where it
     * was.
     */
    private WgsLocation mLastLocation;
    private LhMapLocationClient mLocationClient;
    /**
     * Set when the map was centered on a cached location. The next loadData call clears it and
     * returns without loading.
     */
    private boolean isFirstLocation = false;
    /**
     * Created in onCreate and used only to post and cancel the delayed load.
     */
    private Handler mHandler;
    private final String[] permissions = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        // The adapter is built once per fragment instance, so its selection outlives a recreated
        // view.
        mScopeAdapter = new NearScopeAdapter();
        mScopeAdapter.submitList(NearUtils.getScopeList());
    }

    @Override
    protected int fragmentLayoutId() {
        return R.layout.fragment_near;
    }

    @Override
    protected int contentResId() {
        return R.id.status_view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvScopeList = view.findViewById(R.id.rv_scope_list);
        // One grid column per scope item, so all radius choices sit in a single row.
        rvScopeList.setLayoutManager(new GridLayoutManager(requireContext(), mScopeAdapter.getItemCount()));
        rvScopeList.setAdapter(mScopeAdapter);
        rvScopeList.addOnItemTouchListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                onScopeChanged(position, true);
            }
        });
        mapView.getMapControlView().setBtnLocationVisible(true);
        mapView.getMapControlView().setOnBtnLocationClick(v -> startLocation());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startLocation();
        onScopeChanged(mScopePosition, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops any pending delayed load and the locating so neither can run after the fragment
        // is detached. A later attach builds a new client.
        mHandler.removeCallbacksAndMessages(null);
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    /**
     * Builds the client only once per attach, with a one-shot, mock-allowed option and a listener
     * that centers the map on the fix and loads around it.
     */
    private void initLocation() {
        if (mLocationClient == null) {
            LhMapLocationClientOption option = new LhMapLocationClientOption();
            option.setOnceLocation(true).setMockEnable(true);
            mLocationClient = new LhMapLocationClient(requireContext());
            mLocationClient.setLocationOption(option);
            mLocationClient.setLocationListener((LhMapLocation location) -> {
                // A null fix or a nonzero error code counts as failure: it shows a toast, and when
                // the list fragment exists it also ends loading and puts the same text in the
                // list's empty state.
                if (location == null || location.getErrorCode() != 0) {
                    ToastHelper.showToast(requireContext(), "定位失败");
                    if (mPoisFragment != null) {
                        loadedSuccess();
                        mPoisFragment.showEmpty("定位失败");
                    }
                    return;
                }
                // Bearing is reset to 0 before the map is centered on the fix.
                location.setBearing(0);
                mapView.map().setCenterPoint(location, false, true);
                loadData(true);
                // Stops the client after the first good fix.
                mLocationClient.stopLocation();
            });
            // 有上次定位点时先以其为中心，并让下一次 loadData 跳过加载
            if (mLocationClient.getLastLocation() != null) {
                isFirstLocation = true;
                mapView.map().setCenterPoint(mLocationClient.getLastLocation(), true, true);
            }
        }
    }

    /**
     * Each press of the location button, and onActivityCreated, asks for the location permissions
     * again. Only on grant is the screen cleared, loading shown and the client started. A cancel
     * leaves the screen as it was.
     */
    private void startLocation() {
        EasyPermission.with(getActivity())
                .addPermissions(permissions)
                .request(new PermissionRequestListener() {
                    @Override
                    public void onGrant(@NonNull Map<String, GrantResult> result) {
                        startLoading();
                        clearData();
                        initLocation();
                        mLocationClient.startLocation();
                    }

                    @Override
                    public void onCancel(String message) {

                    }
                });
    }

    /**
     * The adapter's selected value is compared before and after setSelected, and only a change
     * causes a load. Example: tapping the radius already selected leaves the value equal, so the
     * method returns.
     */
    private void onScopeChanged(int position, boolean isUserAction) {
        int selected = mScopeAdapter.getSelected();
        mScopeAdapter.setSelected(position);
        mScopePosition = mScopeAdapter.getSelectPosition();
        if (selected == mScopeAdapter.getSelected()) {
            return;
        }
        loadData(true);
    }

    private void loadData(boolean isZoom) {
        // The skipped call returns before the handler is touched, so a load already posted still
        // runs.
        if (isFirstLocation) {
            isFirstLocation = false;
            return;
        }
        // Any load still waiting is dropped and this one runs 500 ms later, so rapid map moves or
        // taps end in one request that uses the center at that moment.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(() -> {
            WgsLocation location = mapView.map().centerLocation();
            // The adapter's selected value serves as the distance for both the circle and the
            // query.
            int r = mScopeAdapter.getSelected();
            mDistance = r;
            // The circle radius is r times the square root of 1.5; for r = 1000 it is about
            // 1224.7.
            double scopeRadius = Math.sqrt(r * r * 1.5);
            // isZoom lets the circle adjust the map zoom, and radii above 1000 add a zoom offset
            // of 8000.
            mapView.map().addCircle(new CircleOptions()
                    .setCenter(location)
                    .setRadius(scopeRadius)
                    .setStrokeColor(Color.parseColor("#33B9E7FF"))
                    .setStrokeWidth(4)
                    .setFillColor(Color.parseColor("#0D00B4FF"))
                    .setZoom(isZoom)
                    .setZoomOffset(r > 1000 ? 8000 : 0));
            startLoading();
            clearData();
            // The query uses the center read when the delayed task ran, not when loadData was
            // called.
            viewModel.getAround(TAG_AROUND, NearUtils.getAdCode(), location, r, getTypes());
        }, 500);
    }

    @Override
    protected void showEmpty() {
        if (mPoisFragment != null) {
            // The message names the distance of the last load, formatted by
            // NearScopeAdapter.getDistance.
            mPoisFragment.showEmpty(TextUtils.concat("周边范围：", NearScopeAdapter.getDistance(mDistance), "内没有数据！"));
        }
    }

    @Override
    public void onMapScopeChanged() {
        super.onMapScopeChanged();
        // Exact coordinates are compared, so any change, however small, posts a new load without
        // zoom. The first call always loads, since mLastLocation starts null.
        WgsLocation location = mapView.map().centerLocation();
        if (mLastLocation != null &&
                location.getLongitude() == mLastLocation.getLongitude() &&
                location.getLatitude() == mLastLocation.getLatitude()) {
            return;
        }
        mLastLocation = location;
        loadData(false);
    }
}
