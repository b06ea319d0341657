package com.belrania.rl.info;

import android.content.Context;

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
}
