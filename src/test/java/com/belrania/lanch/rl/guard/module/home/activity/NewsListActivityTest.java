package com.belrania.lanch.rl.guard.module.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.share.account.AccountManager;
import com.belrania.lanch.rl.share.account.lifecycle.AccountViewMode;
import com.lh.rm.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class NewsListActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    /** Runs the main looper, its clock too (the screen waits 150 ms before it shows), until the condition holds. */
    static void await(BooleanSupplier condition) {
        StandIn.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void aColumnPagesByTwentyAndFiltersByTitleAndRiver() {
        AccountViewMode login = new AccountViewMode(RuntimeEnvironment.getApplication());
        login.loginWithAccount("zhangsan", "Zs@123456");
        StandIn.await(() -> AccountManager.getInstance().validRoleTotal() > 0);
        AccountManager.getInstance().changeToDefaultRole();

        NewsListActivity.startNewsList(Robolectric.buildActivity(Activity.class).setup().get(), "工作动态", "b03", false);
        NewsListActivity activity = next(NewsListActivity.class);
        assertEquals("工作动态", activity.getSupportActionBar().getTitle());
        RecyclerView list = activity.findViewById(R.id.rec_news_list);
        await(() -> rows(list) == 20);

        list.scrollToPosition(19);
        await(() -> rows(list) == 24);

        EditText search = activity.findViewById(R.id.et_search);
        search.setText("白石江");
        assertEquals(6, rows(list));
        search.setText("");
        assertEquals(24, rows(list));

        TextView river = (TextView) activity.getToolbar().getChildAt(activity.getToolbar().getChildCount() - 1);
        assertEquals("全部河流", river.getText().toString());
        river.performClick();
        Activity select = next(com.belrania.lanch.rl.share.rive.RiverLakeSelectActivity.class);
        RecyclerView rivers = select.findViewById(com.belrania.lanch.rl.share.R.id.rv_rivers);
        await(() -> rows(rivers) > 1);
        View xiaoXiangJiang = null;
        for (int i = 0; i < rivers.getChildCount(); i++) {
            TextView row = rivers.getChildAt(i).findViewById(android.R.id.text1);
            if ("潇湘江".contentEquals(row.getText())) xiaoXiangJiang = rivers.getChildAt(i);
        }
        xiaoXiangJiang.performClick();
        assertTrue(select.isFinishing());
        await(() -> rows(list) == 6);
        assertEquals("潇湘江", river.getText().toString());
    }
}
