package com.belrania.lanch.rl.guard.module.main;

import static com.belrania.rl.info.RiverTestSupport.find;
import static com.belrania.rl.info.RiverTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.share.app.RlApplication;
import com.lh.rm.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.im.ImServer;

/**
 * The older variant's main screen (tests run with its Application), reached as the app reaches it.
 */
public final class OlderMain {
    private OlderMain() {
    }

    /** The main screen the app started last. */
    public static MainActivity started() {
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Logs the seed user in, enters main as the splash does and waits for the chat login. */
    public static MainActivity enter(String account, String password) {
        login(account, password);
        RlApplication.getInstance().toMain();
        MainActivity main = started();
        StandIn.await(() -> ImServer.get().loggedInAccount() != null);
        return main;
    }

    /** Taps the bottom tab of that title. */
    public static void tab(MainActivity main, String title) {
        find(main.findViewById(R.id.navi_main), title).performClick();
        StandIn.await(() -> true);
    }
}
