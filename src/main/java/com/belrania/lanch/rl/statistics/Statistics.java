package com.belrania.lanch.rl.statistics;

import android.content.Context;

import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.statistics.xhtj.ui.StatsXHOption;
import com.belrania.lanch.rl.statistics.xhtj.ui.XHStatisticsActivity;

/**
 * The entry points of the statistics part.
 */
public class Statistics {

    /**
     * Opens the patrol statistics of the user's region (巡河统计) under that title.
     */
    public static void startXHTJ(Context context, String title) {
        StatsXHOption option = new StatsXHOption();
        option.title = title;
        option.adcd = Share.getAccountManager().getAdCode();
        option.tabPosition = -1;
        XHStatisticsActivity.start(context, option, false);
    }
}
