/*
 * Builds the comma-separated list of category keys for the current account's region, and asks the
 * shared view model for river data along a list of WGS points. Keys come from NearType in
 * declaration order, filtered by NearUtils.getNearAdType.
 */
package com.belrania.model.near.ui.sanming;

import android.os.Bundle;

import com.belrania.develop.map.mode.WgsLocation;
import com.belrania.lanch.rl.share.Share;
import com.belrania.model.near.lifecycle.NearViewModel;
import com.belrania.model.near.ui.BaseNearMainFragment;
import com.belrania.model.near.util.NearType;
import com.belrania.model.near.util.NearUtils;

import java.util.List;

public class NearSMFragment extends BaseNearMainFragment<NearViewModel> {

    public static NearSMFragment newInstance() {
        Bundle args = new Bundle();
        NearSMFragment fragment = new NearSMFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTypes() {
        StringBuilder types = new StringBuilder();
        boolean isLogin = Share.getAccountManager().isLogin();
        for (NearType type : NearType.values()) {
            if (type.getType().equals(NearUtils.getNearAdType())) {
                // The river category is dropped for logged-out users. For example, a logged-out SM
                // account gets billboard,drainoutlet,sybhq,hydropowerstation,countybound, and a
                // logged-in one gets cityriver first. When the ad type is null, no constant
                // matches and the result is empty.
                if (isLogin || NearType.SM_CITY_RIVER != type) {
                    if (types.length() > 0) {
                        types.append(",");
                    }
                    types.append(type.getKey());
                }
            }
        }
        return types.toString();
    }

    @Override
    public void loadNearRiver(String tag, List<WgsLocation> wgsPoints) {
        // The river key is always SM_CITY_RIVER.
        viewModel.getNearRiver(tag, NearUtils.getAdCode(), wgsPoints,
                NearType.SM_CITY_RIVER.getKey());
    }
}
