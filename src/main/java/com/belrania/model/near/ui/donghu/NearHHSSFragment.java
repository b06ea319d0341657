/*
 * Nearby view for one river or lake, passed in as a Parcelable argument. onCreate reads it, and
 * onActivityCreated requests its outline by id. The outline observer closes the points into a
 * ring, fits the map to it, and requests surrounding items inside that area with the types from
 * getTypes. An empty outline or an error ends loading and shows an empty message in the POI list
 * fragment.
 */
package com.belrania.model.near.ui.donghu;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belrania.develop.map.mode.WgsLocation;
import com.belrania.lanch.common.util.ArrayUtil;
import com.belrania.lanch.rl.share.account.mode.RiverLake;
import com.belrania.model.near.R;
import com.belrania.model.near.lifecycle.NearViewModel;
import com.belrania.model.near.ui.BaseNearFragment;
import com.belrania.model.near.util.NearType;
import com.belrania.model.near.util.NearUtils;

import java.util.ArrayList;
import java.util.List;

public class NearHHSSFragment extends BaseNearFragment<NearViewModel> {

    /**
     * Argument key written by newInstance and read back in onCreate.
     */
    static final String KEY_RIVER = "river";
    private static final String TAG_VECTOR_MAX_LOCATION = "TAG_VECTOR_MAX_LOCATION";
    private RiverLake mRiver;

    public static NearHHSSFragment newInstance(RiverLake riverLake) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_RIVER, riverLake);
        NearHHSSFragment fragment = new NearHHSSFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When created through newInstance, the arguments bundle holds the river under KEY_RIVER.
        mRiver = getArguments().getParcelable(KEY_RIVER);
    }

    @Override
    protected int fragmentLayoutId() {
        return R.layout.fragment_river_near;
    }

    @Override
    protected int contentResId() {
        return R.id.status_view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startLoading();
        // The river id yields the outline points handled by the TAG_VECTOR_MAX_LOCATION observers.
        // Both the empty path and the error path end the loading started here.
        viewModel.findVectorMaxLocationByGroupId(TAG_VECTOR_MAX_LOCATION, mRiver.getId());
    }

    @Override
    protected String getTypes() {
        // Same filtering by near ad type as the main fragment, but it drops all three lake types
        // and has no login check.
        StringBuilder sb = new StringBuilder();
        for (NearType type : NearType.values()) {
            if (type.getType().equals(NearUtils.getNearAdType())) {
                if (type == NearType.DH_CITY_LAKE || type == NearType.DH_COUNTY_LAKE || type == NearType.DH_COUNTRY_LAKE) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(type.getKey());
            }
        }
        return sb.toString();
    }

    @Override
    protected void showEmpty() {
        // The POI list fragment may not exist yet, in which case no message is shown.
        if (mPoisFragment != null) {
            mPoisFragment.showEmpty("周边范围没有数据！");
        }
    }

    @Override
    public void loadNearRiver(String tag, List<WgsLocation> locations) {
        // Uses the DH_CITY_LAKE key for every request, as the main fragment does.
        viewModel.getNearRiver(tag, NearUtils.getAdCode(), locations, NearType.DH_CITY_LAKE.getKey());
    }

    @Override
    protected void observerSuccessData() {
        super.observerSuccessData();
        registerSuccess(TAG_VECTOR_MAX_LOCATION, List.class).observe(getViewLifecycleOwner(), data -> {
            if (!ArrayUtil.isEmpty(data)) {
                List<WgsLocation> lonLats = new ArrayList<>();

                // Each entry is [longitude, latitude], so index 1 goes first into WgsLocation.
                for (List<Double> w : (List<List<Double>>) data) {
                    WgsLocation wgsLocation = new WgsLocation(w.get(1), w.get(0));
                    lonLats.add(wgsLocation);
                }
                // 首尾成环
                lonLats.add(lonLats.get(0));
                // The map view is fitted to the ring points with 1000.0 passed as the distance
                // argument.
                mapView.map().setEyeDistance(lonLats, 1000.0D);
                // The closed ring is the area for the around query, tagged TAG_AROUND so the
                // parent's observers handle the reply.
                viewModel.getAround(TAG_AROUND, NearUtils.getAdCode(), lonLats, getTypes());
            } else {
                // An empty outline leaves nothing to search, so loading ends here and the empty
                // message is shown.
                loadedSuccess();
                showEmpty();
            }
        });
    }

    @Override
    protected void observerErrorData() {
        super.observerErrorData();
        registerError(TAG_VECTOR_MAX_LOCATION, String.class).observe(getViewLifecycleOwner(), data -> {
            loadedSuccess();
            showEmpty();
        });
    }

    @Override
    public void onMapTouchPoint(WgsLocation wgsLocation, List<Object> mapTags) {
        // Taps that hit no tagged map object are ignored instead of reaching the parent handler.
        if (mapTags == null || mapTags.isEmpty()) {
            return;
        }
        super.onMapTouchPoint(wgsLocation, mapTags);
    }
}
