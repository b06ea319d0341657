/*
 * Robolectric tests for the fragment that logs in by phone number on its own. Each test hosts the
 * fragment in an AppCompatActivity whose intent carries a "phone" extra, then waits until the host
 * either finishes or starts another activity. The outcome depends on how many roles the backend
 * gives that phone: one role enters main with the chat account logged in, two roles open the role
 * chooser, and no role or no account finishes the host with a toast.
 */
package com.belrania.lanch.rl.guard.module.splash;

import static com.belrania.lanch.rl.guard.module.main.OlderMain.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.guard.app.GuardApplication;
import com.belrania.lanch.rl.share.account.AccountManager;
import com.belrania.lanch.rl.share.account.activity.UserRoleActivity;
import com.lh.rm.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.im.ImServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = GuardApplication.class)
public class SplashChenZhouFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the phone splash with that phone and waits until it has left (finished or opened a screen). */
    private AppCompatActivity start(String phone) {
        // The fragment is given its phone number as the host activity's "phone" intent extra.
        Intent intent = new Intent(app, AppCompatActivity.class).putExtra("phone", phone);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class, intent).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SplashChenZhouFragment()).commitNow();
        // Both outcomes end the wait, because a refused phone finishes the host while an accepted
        // one starts another screen.
        StandIn.await(() -> activity.isFinishing() || shadowOf(app).peekNextStartedActivity() != null);
        return activity;
    }

    @Test
    public void aPhoneWithOneRoleLogsInAndEntersMainWithChat() {
        start("13800000001");
        // With one role the phone goes straight to main, and the chat login that follows is
        // checked separately because it completes later.
        started();
        assertEquals("u1001", AccountManager.getInstance().getGpsId());
        StandIn.await(() -> "im_zhangsan".equals(ImServer.get().loggedInAccount()));
    }

    @Test
    public void aPhoneWithTwoRolesChoosesItsRole() {
        start("13800000002");
        assertEquals(UserRoleActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPhoneWithoutRoleOrAccountIsTurnedAway() {
        // A registered phone without a role gets the shared permission-denied string. An unknown
        // number gets the not-registered message. Each case is checked right after its own start
        // call, since the latest toast is replaced by the next one.
        assertTrue(start("13800000003").isFinishing());
        assertEquals(app.getString(R.string.string_rl_share_permission_denied), ShadowToast.getTextOfLatestToast());
        assertTrue(start("13900000000").isFinishing());
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
    }
}
