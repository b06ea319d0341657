package com.belrania.lanch.inspect;

import android.content.Context;

import com.belrania.develop.design.compat.LonHApplication;

/**
 * Gives the patrol module the application's context wherever it has none of its own.
 */
public class InitProvider {

    public static Context getApplicationContext() {
        return LonHApplication.getInstance();
    }
}
