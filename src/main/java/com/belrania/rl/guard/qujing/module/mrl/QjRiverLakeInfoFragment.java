/*
 * "My rivers and lakes" tab built on BRiverLakeInfoFragment, changing only how a banner is opened.
 * Banners whose id InfoConstants.isJcJk accepts start MonitoringActivity with the current river
 * sMyRiver. All other banners fall through to the base launcher.
 */
package com.belrania.rl.guard.qujing.module.mrl;

import android.os.Bundle;

import com.belrania.lanch.rl.guard.module.mrl.activity.BRiverLakeInfoFragment;
import com.belrania.lanch.rl.guard.module.mrl.lifecycle.MrlViewMode;
import com.belrania.rl.info.InfoConstants;
import com.belrania.rl.info.river.mode.RiverBanner;
import com.belrania.rls.monitor.activity.MonitoringActivity;

public class QjRiverLakeInfoFragment extends BRiverLakeInfoFragment<MrlViewMode> {

    public static QjRiverLakeInfoFragment newInstance() {
        // Arguments are an empty Bundle.
        Bundle args = new Bundle();
        QjRiverLakeInfoFragment fragment = new QjRiverLakeInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void launcher(RiverBanner bannerInfo) {
        // Checked before the base launcher so monitoring banners never reach it.
        if (InfoConstants.isJcJk(bannerInfo.getShowBannerId())) {
            //jcjk监测 单独处理一下
            MonitoringActivity.start(getContext(), sMyRiver, bannerInfo);
            return;
        }
        super.launcher(bannerInfo);
    }
}
