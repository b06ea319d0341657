package com.belrania.lanch.rl.share;

import android.app.Activity;
import android.content.Context;

import com.belrania.lanch.rl.share.account.AccountManager;
import com.belrania.lanch.rl.share.account.activity.PasswordChangeActivity;
import com.belrania.lanch.rl.share.account.activity.UserRoleActivity;
import com.belrania.lanch.rl.share.app.AppHelper;
import com.belrania.lanch.rl.share.app.RlApplication;
import com.belrania.lanch.rl.share.rive.OnRiverLakeCall;
import com.belrania.lanch.rl.share.rive.RiverLakeSelectActivity;
import com.belrania.lanch.rl.share.setting.activity.SettingActivity;

import java.io.File;

/**
 * The entry points the shared part offers the rest of the app.
 */
public class Share {

    public static AccountManager getAccountManager() {
        return AccountManager.getInstance();
    }

    public static void changePassword(Activity activity) {
        activity.startActivity(PasswordChangeActivity.newActivity(activity, null));
    }

    public static void changeRole(Context context) {
        UserRoleActivity.newIntent(context, true);
    }

    /**
     * Deletes the image and file caches of the app.
     */
    public static void clearCache() {
        Context context = RlApplication.getInstance();
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    /**
     * The bytes the caches that clearCache deletes take.
     */
    public static long cacheSize() {
        Context context = RlApplication.getInstance();
        return size(context.getCacheDir()) + size(context.getExternalCacheDir());
    }

    public static void startSetting(Context context) {
        SettingActivity.startSetting(context);
    }

    private static void delete(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
                file.delete();
            }
        }
    }

    private static long size(File file) {
        File[] files = file == null ? null : file.listFiles();
        if (files == null) {
            return file == null ? 0 : file.length();
        }
        long total = 0;
        for (File child : files) {
            total += size(child);
        }
        return total;
    }

    /**
     * Whether the screens show the tips beside their options: until the first start is gone
     * through.
     */
    public static boolean useOptionTip() {
        return AppHelper.isFirst();
    }

    /**
     * Opens the river selector over the rivers AccountManager.getRivers(filter) gives; type 2 adds
     * "all rivers", answered with a null river.
     */
    public static void selectRiverLake(Context context, String filter, String selectedId, int type, OnRiverLakeCall call) {
        RiverLakeSelectActivity.start(context, filter, selectedId, type, false, call);
    }

    /**
     * Opens the river selector over the user's own rivers.
     */
    public static void selectMyRiver(Context context, String filter, String selectedId, int type, OnRiverLakeCall call) {
        RiverLakeSelectActivity.start(context, filter, selectedId, type, true, call);
    }
}
