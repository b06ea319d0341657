/*
 * Static checks and app lookups: empty text, the phone-number pattern, starting an activity from
 * any context, and the app's label, version name and version code from the package manager.
 */
package com.belrania.develop.design.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.regex.Pattern;

public class Helper {
    /**
     * Anchored at both ends, so a twelve-digit string or one with spaces fails.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    /**
     * Starts the intent's screen; from a context that is no activity, in a new task.
     */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String appVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // Falls back to "" when the package lookup fails or the manifest gives no version name.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static long appVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // The int versionCode is widened to long; a failed lookup gives 0.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Asks for this app's own package, so null comes only from NameNotFoundException.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
