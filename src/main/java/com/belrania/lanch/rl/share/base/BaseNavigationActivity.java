package com.belrania.lanch.rl.share.base;

/**
 * A screen with a toolbar above its content.
 */
public abstract class BaseNavigationActivity extends BaseActivity {

    @Override
    protected boolean useNavigation() {
        return true;
    }
}
