/*
 * Reuses the column article list of RiverInfoFragment with the column fixed to syxw.
 */
package com.belrania.rl.info.news.activity;

import com.belrania.lanch.rl.share.account.mode.RiverLake;
import com.belrania.rl.info.river.activity.RiverInfoFragment;
import com.belrania.rl.info.river.mode.RiverBanner;

/**
 * The news (新闻, column syxw) of a river: the column's article list.
 */
public class RiverNewsFragment extends RiverInfoFragment {

    public static RiverNewsFragment newInstance(RiverLake river) {
        RiverBanner banner = new RiverBanner();
        banner.setShowBannerId("syxw");
        RiverNewsFragment fragment = new RiverNewsFragment();
        // Only the arguments of a freshly built RiverInfoFragment are copied. This gives the
        // subclass the same banner and river-id keys that requestBusiness reads.
        fragment.setArguments(RiverInfoFragment.newInstance(banner, river.getId()).getArguments());
        return fragment;
    }
}
