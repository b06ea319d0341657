package com.belrania.lanch.rl.share.widget.rotation.indicator;

import com.belrania.lanch.rl.share.widget.rotation.indicator.slidebar.ScrollBar;

/**
 * A row of tabs, one a page, that marks the page shown.
 */
public interface Indicator {
    void setScrollBar(ScrollBar scrollBar);

    /**
     * Rebuilds the tabs from the adapter.
     */
    void setAdapter(BannerComponent.IndicatorViewPagerAdapter adapter);

    void setCurrentItem(int item);
}
