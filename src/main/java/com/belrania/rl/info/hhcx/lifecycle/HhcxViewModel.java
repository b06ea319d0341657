/*
 * Asks RiverInfoRepository for one river's results detail; the answer always comes back under the
 * fixed tag TAG_HHCX_DETAIL, not under a tag the caller picks.
 */
package com.belrania.rl.info.hhcx.lifecycle;

import android.app.Application;

import com.belrania.develop.design.lifecycle.LonHViewMode;
import com.belrania.rl.info.lifecycle.RiverInfoRepository;

/**
 * Loads a river's results (河湖成效); the answer comes under "TAG_HHCX_DETAIL".
 */
public class HhcxViewModel extends LonHViewMode<RiverInfoRepository> {

    public HhcxViewModel(Application application) {
        super(application);
    }

    public void getHhcxDetail(String riverId) {
        mRepository.hhcxDetail("TAG_HHCX_DETAIL", riverId);
    }
}
