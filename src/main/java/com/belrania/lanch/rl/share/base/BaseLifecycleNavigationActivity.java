package com.belrania.lanch.rl.share.base;

import com.belrania.develop.design.lifecycle.LonHViewMode;

/**
 * A screen with a view model and a toolbar above its content.
 */
public abstract class BaseLifecycleNavigationActivity<T extends LonHViewMode> extends BaseLifecycleActivity<T> {

    @Override
    protected boolean useNavigation() {
        return true;
    }
}
