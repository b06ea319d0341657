package com.belrania.lanch.rl.share;

import android.content.Context;

import com.belrania.lanch.rl.share.account.AccountManager;
import com.belrania.lanch.rl.share.rive.OnRiverLakeCall;
import com.belrania.lanch.rl.share.rive.RiverLakeSelectActivity;

/**
 * The entry points the shared part offers the rest of the app.
 */
public class Share {

    public static AccountManager getAccountManager() {
        return AccountManager.getInstance();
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
