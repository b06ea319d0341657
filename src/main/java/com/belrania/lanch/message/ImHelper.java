package com.belrania.lanch.message;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.belrania.lanch.im.LhImUIKit;

/**
 * Sets the chat kit up for the app and opens the app's main screen for an intent that carries chat
 * messages (a chat notification's).
 */
public class ImHelper {
    /** The extra of a chat notification's intent that holds its messages. */
    public static final String EXTRA_NOTIFY_CONTENT = "com.netease.nim.EXTRA.NOTIFY_CONTENT";

    private static Class<? extends Activity> entrance;

    /**
     * @param entrance the screen a chat notification opens
     */
    public static void init(Application application, Class<? extends Activity> entrance) {
        ImHelper.entrance = entrance;
        LhImUIKit.init(application);
    }

    /**
     * Sets the chat kit up when the app's Application has not.
     */
    public static void init(Context context) {
        if (LhImUIKit.getContext() == null) {
            LhImUIKit.init(context);
        }
    }

    /**
     * @return whether the intent carried chat messages and the entrance screen was opened for them
     */
    public static boolean parseImIntent(Context context, Intent intent) {
        if (entrance == null || intent == null || !intent.hasExtra(EXTRA_NOTIFY_CONTENT)) {
            return false;
        }
        Intent main = new Intent(context, entrance).putExtras(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(main);
        return true;
    }
}
