package com.belrania.lanch.rl.guard.module.home.view.indicator;

import androidx.viewpager.widget.ViewPager;

/**
 * The guard home's banner (see the share rotation indicator).
 */
public class BannerComponent extends com.belrania.lanch.rl.share.widget.rotation.indicator.BannerComponent {
    public BannerComponent(Indicator indicator, ViewPager viewPager, boolean indicatorClickable) {
        super(indicator, viewPager, indicatorClickable);
    }
}
