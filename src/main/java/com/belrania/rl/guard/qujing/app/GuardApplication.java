/*
 * Application class that gives GuardBaseApplication its flavor settings. The dimension,
 * base-version flag and UI hosts come from BuildConfig, the main screen is MainActivity, and
 * applicationType is a fixed 12.
 */
package com.belrania.rl.guard.qujing.app;

import com.belrania.lanch.rl.guard.app.GuardBaseApplication;
import com.belrania.rl.guard.qujing.BuildConfig;
import com.belrania.rl.guard.qujing.module.main.MainActivity;

public class GuardApplication extends GuardBaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public Class<MainActivity> getMainActivity() {
        return MainActivity.class;
    }

    @Override
    public String applicationDimension() {
        return BuildConfig.DIMENSION;
    }

    @Override
    public int applicationType() {
        return 12;
    }

    @Override
    public boolean isBaseVersion() {
        return BuildConfig.IS_BASE;
    }

    @Override
    public String getBusinessUiHost() {
        return BuildConfig.HTTP_UI_HZZ_URL;
    }

    /**
     * Returns the same URL as getBusinessUiHost.
     */
    @Override
    public String getHzzUIHost() {
        return BuildConfig.HTTP_UI_HZZ_URL;
    }
}
