package com.belrania.develop.design.compat;

import android.app.Application;

/**
 * Base of the applications: keeps the running instance for the static lookups of the app.
 */
public abstract class LonHApplication extends Application {
    private static LonHApplication instance;

    public LonHApplication() {
        instance = this;
    }

    public static LonHApplication getInstance() {
        return instance;
    }
}
