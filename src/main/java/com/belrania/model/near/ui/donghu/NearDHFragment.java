/*
 * Main nearby fragment that builds its category filter from NearType entries and asks the view
 * model for nearby rivers using the city-lake key.
 */
package com.belrania.model.near.ui.donghu;

import android.os.Bundle;

import com.belrania.develop.map.mode.WgsLocation;
import com.belrania.lanch.rl.share.Share;
import com.belrania.model.near.lifecycle.NearViewModel;
import com.belrania.model.near.ui.BaseNearMainFragment;
import com.belrania.model.near.util.NearType;
import com.belrania.model.near.util.NearUtils;

import java.util.List;

public class NearDHFragment extends BaseNearMainFragment<NearViewModel> {


    public static NearDHFragment newInstance() {
        Bundle args = new Bundle();
        NearDHFragment fragment = new NearDHFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTypes() {
        // Joins with commas the keys of every NearType whose type equals the current near ad type.
        // It skips the city and country lake entries and, when no user is logged in, any river
        // key. Two remaining keys k1 and k2 give "k1,k2"; none gives an empty string.
        StringBuilder sb = new StringBuilder();
        boolean isLogin = Share.getAccountManager().isLogin();
        for (NearType type : NearType.values()) {
            if (type.getType().equals(NearUtils.getNearAdType())) {
                if(type == NearType.DH_CITY_LAKE || type == NearType.DH_COUNTRY_LAKE){
                    continue;
                }
                if (!isLogin && NearUtils.isRiver(type.getKey())) {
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
    public void loadNearRiver(String tag, List<WgsLocation> locations) {
        // The lake key passed is always DH_CITY_LAKE's, whatever tag or locations are given.
        viewModel.getNearRiver(tag, NearUtils.getAdCode(), locations,NearType.DH_CITY_LAKE.getKey());
    }
}
