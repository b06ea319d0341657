/*
 * Robolectric tests for the main screen's messages fragment. Each test logs in through
 * OlderMain.enter, switches tabs with OlderMain.tab, and reads the fragment tagged "msg" as the
 * flat list that texts() returns. The first test checks that list in view order. The second drives
 * the group-chat flow across two activities by hand: it captures the picker intent, builds the
 * picker itself, and hands the picker's result back to the main activity.
 */
package com.belrania.lanch.rl.guard.module.message;

import static com.belrania.lanch.rl.guard.module.main.OlderMain.enter;
import static com.belrania.lanch.rl.guard.module.main.OlderMain.tab;
import static com.belrania.rl.info.RiverTestSupport.find;
import static com.belrania.rl.info.RiverTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.belrania.lanch.rl.biz.contacts.ui.ContactSelectActivity;
import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.guard.app.GuardApplication;
import com.belrania.lanch.rl.guard.module.main.MainActivity;
import com.lh.rm.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import standin.im.ImServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = GuardApplication.class)
public class MessageFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Set by openTab and read afterwards by the team-chat test, which uses it to inspect started
     * activities and to deliver the picker's result. It is null until openTab runs.
     */
    private MainActivity activity;

    /** Enters the older variant's main screen as the seed user and opens its messages tab. */
    private View openTab(String account, String password) {
        activity = enter(account, password);
        tab(activity, "消息");
        View tab = activity.getSupportFragmentManager().findFragmentByTag("msg").getView();
        // The tab loads its content asynchronously. Waiting for the last contact's phone number to
        // appear means the whole list is bound before callers read it.
        StandIn.await(() -> texts(tab).contains("13800000004"));
        return tab;
    }

    @Test
    public void theTabShowsMySessionsWithUnreadCountsAndTheContacts() {
        View tab = openTab("zhangsan", "Zs@123456");
        // The order is three header labels, then each session (name, last message, time, and for
        // the first session an unread count of 1), then each contact's name, unit and phone.
        assertEquals(Arrays.asList("消息", "通讯录", "发起群聊",
                "赵六", "明天上午一起巡查南盘江", "12-16 10:05", "1",
                "李四", "收到，辛苦了", "12-16 09:40",
                "张三", "曲靖市河长制办公室", "13800000001",
                "李四", "麒麟区河长制办公室", "13800000002",
                "赵六", "景洪市河长制办公室", "13800000004"), texts(tab));
    }

    @Test
    public void pickedContactsMakeATeamChat() {
        View tab = openTab("zhangsan", "Zs@123456");
        tab.findViewById(R.id.tv_menu_create_chat).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ContactSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the picker activity is built and set up
        // from that intent for its contact list to load.
        Activity picker = Robolectric.buildActivity(ContactSelectActivity.class, pick.intent).setup().get();
        View list = picker.getWindow().getDecorView();
        StandIn.await(() -> texts(list).contains("赵六"));
        // Each tap toggles a contact. The sequence selects the first contact, then the second,
        // unselects the first, and selects it again, so the final selection is ordered
        // second-then-first, which is the order the expected group name shows.
        find(list, "李四").performClick();
        find(list, "赵六").performClick();
        find(list, "李四").performClick();
        find(list, "李四").performClick();
        shadowOf(picker).clickMenuItem(R.id.menu_contact_select_done);
        // The picker's result code and intent are passed back to the main activity explicitly,
        // since the two activities are not linked by a real task. This delivery is what starts
        // team creation.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        StandIn.await(() -> texts(tab).contains("赵六,李四"));
        assertEquals(Arrays.asList("赵六,李四", "张三创建了群聊"), texts(tab).subList(3, 5));
        // Three members: the two picked contacts plus the logged-in creator. The team is looked up
        // under id "1".
        assertEquals(3, ImServer.get().team("1").getMemberCount());
    }
}
