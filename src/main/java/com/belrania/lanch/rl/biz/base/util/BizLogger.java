/*
 * Thin static wrappers over android.util.Log at debug and error level, passing the tag, message
 * and throwable straight through.
 */
package com.belrania.lanch.rl.biz.base.util;

import android.util.Log;

/**
 * The log of the business pages.
 */
public class BizLogger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
