/*
 * Checks how the app enters and leaves MainActivity under GuardApplication: through the splash or
 * toMain(), with and without a login, while the chat server reports the login state and delivers
 * messages. OlderMain reads the next started activity, runs the login-and-wait-for-chat sequence
 * and taps tabs. The StandIn await lets asynchronous work finish before anything is asserted.
 */
package com.belrania.lanch.rl.guard.module.main;

import static com.belrania.lanch.rl.guard.module.main.OlderMain.enter;
import static com.belrania.lanch.rl.guard.module.main.OlderMain.started;
import static com.belrania.lanch.rl.guard.module.main.OlderMain.tab;
import static com.belrania.rl.info.RiverTestSupport.login;
import static com.belrania.rl.info.RiverTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.belrania.lanch.inspect.module.track.service.InspectService;
import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.guard.app.GuardApplication;
import com.belrania.lanch.rl.guard.module.splash.SplashActivity;
import com.belrania.lanch.rl.share.account.activity.LoginActivity;
import com.belrania.lanch.rl.share.app.AppHelper;
import com.belrania.lanch.rl.share.app.RlApplication;
import com.lh.rm.StandIn;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.im.ImServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = GuardApplication.class)
public class MainActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Turns off the first-run flag, then advances the main looper's clock by 3000 ms so the
     * splash's delayed work runs and its next activity is queued for started().
     */
    private static void splash() {
        AppHelper.setFirst(false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
    }

    @Test
    public void theSplashEntersMainWithThreeTabsAndLogsTheUserIntoChat() {
        login("zhangsan", "Zs@123456");
        splash();
        MainActivity main = started();
        // The chat login completes asynchronously, so the tab texts are read only after the server
        // reports the im_-prefixed account.
        StandIn.await(() -> "im_zhangsan".equals(ImServer.get().loggedInAccount()));
        // the chat's unread message shows on the message tab
        assertEquals(Arrays.asList("首页", "工作台", "消息", "1"), texts(main.findViewById(R.id.navi_main)));
    }

    @Test
    public void aLoggedOutStartEntersMainWithoutChat() {
        splash();
        assertEquals(Arrays.asList("首页", "工作台", "消息"), texts(started().findViewById(R.id.navi_main)));
        // With no login, no chat account is signed in.
        assertNull(ImServer.get().loggedInAccount());
    }

    @Test
    public void arrivingMessagesRaiseTheMessageTabBadges() {
        MainActivity main = enter("zhaoliu", "Zl@123456");
        tab(main, "消息");
        View navigation = main.findViewById(R.id.navi_main);
        View tabBadge = main.findViewById(R.id.tv_message_tab_badge);
        assertEquals(Arrays.asList("首页", "工作台", "消息"), texts(navigation));
        assertEquals(View.GONE, tabBadge.getVisibility());
        // The badge starts hidden; two direct messages from two different senders raise it to 2
        // and make it visible.
        ImServer.get().send("im_lisi", "im_zhaoliu", SessionTypeEnum.P2P, "白石江的巡查表请查收", System.currentTimeMillis());
        ImServer.get().send("im_zhangsan", "im_zhaoliu", SessionTypeEnum.P2P, "好的", System.currentTimeMillis());
        StandIn.await(() -> texts(navigation).contains("2"));
        assertEquals(View.VISIBLE, tabBadge.getVisibility());
    }

    @Test
    public void aRecreatedMainShowsTheRestoredHomeTabAlone() {
        login("zhangsan", "Zs@123456");
        // toMain() queues the main intent, and the controller then builds the activity from that
        // intent so it can be recreated.
        RlApplication.getInstance().toMain();
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        tab(controller.get(), "工作台");
        // After recreation, only fragments in the content container that are not hidden are
        // collected. The 工作台 tab chosen before must not come back, so the only fragment left is
        // the one tagged home.
        controller.recreate();
        StandIn.await(() -> true);
        List<String> shown = new ArrayList<>();
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fra_main_content && !fragment.isHidden()) shown.add(fragment.getTag());
        }
        assertEquals(Arrays.asList("home"), shown);
    }

    @Test
    public void logoutLeavesChatAndStopsThePatrol() {
        enter("zhangsan", "Zs@123456");
        // toLogin() must start LoginActivity, stop InspectService and sign out of chat; the first
        // two are read from the shadow application in that order.
        GuardApplication.getInstance().toLogin();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(InspectService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(ImServer.get().loggedInAccount());
    }
}
