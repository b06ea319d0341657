package com.belrania.lanch.rl.guard.module.message;

import static com.belrania.rl.info.RiverTestSupport.find;
import static com.belrania.rl.info.RiverTestSupport.login;
import static com.belrania.rl.info.RiverTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.belrania.lanch.im.LhImUIKit;
import com.belrania.lanch.rl.biz.contacts.ui.ContactSelectActivity;
import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.share.account.AccountManager;
import com.belrania.lanch.rl.share.account.mode.AccountUser;
import com.lh.rm.StandIn;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import standin.im.ImServer;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    private AppCompatActivity activity;

    /** Logs the seed user and its chat account in, then opens the messages tab. */
    private View openTab(String account, String password) {
        login(account, password);
        AccountUser user = AccountManager.getInstance().getCurrentUser();
        LhImUIKit.login(user.getMsgAccount(), user.getMsgToken(), new RequestCallbackWrapper<LoginInfo>() {
            @Override
            public void onResult(int code, LoginInfo result, Throwable exception) {
            }
        });
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MessageFragment.newInstance(null)).commitNow();
        View tab = activity.getWindow().getDecorView();
        StandIn.await(() -> texts(tab).contains("13800000004"));
        return tab;
    }

    @Test
    public void theTabShowsMySessionsWithUnreadCountsAndTheContacts() {
        View tab = openTab("zhangsan", "Zs@123456");
        assertEquals(Arrays.asList("消息", "通讯录", "发起群聊",
                "赵六", "明天上午一起巡查南盘江", "12-16 10:05", "1",
                "李四", "收到，辛苦了", "12-16 09:40",
                "张三", "曲靖市河长制办公室", "13800000001",
                "李四", "麒麟区河长制办公室", "13800000002",
                "赵六", "景洪市河长制办公室", "13800000004"), texts(tab));
    }

    @Test
    public void anArrivingMessageRaisesTheTabBadge() {
        View tab = openTab("zhaoliu", "Zl@123456");
        View badge = tab.findViewById(R.id.tv_message_tab_badge);
        assertEquals(View.GONE, badge.getVisibility());
        ImServer.get().send("im_lisi", "im_zhaoliu", SessionTypeEnum.P2P, "白石江的巡查表请查收", System.currentTimeMillis());
        StandIn.await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("李四", "白石江的巡查表请查收"), texts(tab).subList(3, 5));
    }

    @Test
    public void pickedContactsMakeATeamChat() {
        View tab = openTab("zhangsan", "Zs@123456");
        tab.findViewById(R.id.tv_menu_create_chat).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ContactSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(ContactSelectActivity.class, pick.intent).setup().get();
        View list = picker.getWindow().getDecorView();
        StandIn.await(() -> texts(list).contains("赵六"));
        find(list, "李四").performClick();
        find(list, "赵六").performClick();
        find(list, "李四").performClick();
        find(list, "李四").performClick();
        shadowOf(picker).clickMenuItem(R.id.menu_contact_select_done);
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        StandIn.await(() -> texts(tab).contains("赵六,李四"));
        assertEquals(Arrays.asList("赵六,李四", "张三创建了群聊"), texts(tab).subList(3, 5));
        assertEquals(3, ImServer.get().team("1").getMemberCount());
    }
}
