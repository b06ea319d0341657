package com.belrania.lanch.inspect.util;

import android.os.SystemClock;

public class FastClickUtil {
    private static final long MIN_INTERVAL = 1000;
    private static long lastClick;

    /** True for a click less than a second after the last one. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClick < MIN_INTERVAL;
        lastClick = now;
        return fast;
    }
}
