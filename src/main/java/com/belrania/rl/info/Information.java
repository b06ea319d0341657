package com.belrania.rl.info;

import android.content.Context;

import com.belrania.lanch.rl.guard.module.home.activity.NewsListActivity;
import com.belrania.lanch.rl.share.account.mode.RiverLake;
import com.belrania.rl.info.river.activity.RiverInfoSigleActivity;
import com.belrania.rl.info.river.mode.RiverBanner;

/**
 * The entry points of the river information pages.
 */
public class Information {

    /**
     * Opens the page of one function of one river.
     */
    public static void startSigle(Context context, RiverLake river, RiverBanner banner) {
        RiverInfoSigleActivity.start(context, river, banner);
    }

    /**
     * Opens the list of a news column (of several, comma-joined, for a media column).
     */
    public static void newsForBanner(Context context, String bannerName, String bannerId, boolean isMedia) {
        NewsListActivity.startNewsList(context, bannerName, bannerId, isMedia);
    }
}
