/*
 * Opens NewsListActivity for one news column from a throwaway host activity, and checks paging,
 * the title search and the toolbar's river filter, once logged in and once logged out.
 */
package com.belrania.lanch.rl.guard.module.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.rl.guard.R;
import com.lh.rm.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class NewsListActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Returns -1 while no adapter is set, so a wait can tell a list that is not set up yet from an
     * empty one.
     */
    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void aColumnPagesByTwentyAndFiltersByTitleAndRiver() {
        Home.login("zhangsan", "Zs@123456");

        NewsListActivity.startNewsList(Robolectric.buildActivity(Activity.class).setup().get(), "工作动态", "b03", false);
        NewsListActivity activity = Home.next(NewsListActivity.class);
        assertEquals("工作动态", activity.getSupportActionBar().getTitle());
        RecyclerView list = activity.findViewById(R.id.rec_news_list);
        Home.await(() -> rows(list) == 20);

        // The first page holds 20 rows; scrolling to the last of them loads the next page and
        // brings the total to 24.
        list.scrollToPosition(19);
        Home.await(() -> rows(list) == 24);

        EditText search = activity.findViewById(R.id.et_search);
        // The title filter applies at once, with no wait: 白石江 leaves 6 of the 24 rows, and
        // clearing it restores all 24.
        search.setText("白石江");
        assertEquals(6, rows(list));
        search.setText("");
        assertEquals(24, rows(list));

        // The river selector is the toolbar's last child, and it starts at 全部河流.
        TextView river = (TextView) activity.getToolbar().getChildAt(activity.getToolbar().getChildCount() - 1);
        assertEquals("全部河流", river.getText().toString());
        river.performClick();
        Activity select = Home.next(com.belrania.lanch.rl.share.rive.RiverLakeSelectActivity.class);
        RecyclerView rivers = select.findViewById(com.belrania.lanch.rl.share.R.id.rv_rivers);
        Home.await(() -> rows(rivers) > 1);
        View xiaoXiangJiang = null;
        // Picks the attached row reading 潇湘江; if that row is not attached, the variable stays null
        // and the click throws.
        for (int i = 0; i < rivers.getChildCount(); i++) {
            TextView row = rivers.getChildAt(i).findViewById(android.R.id.text1);
            if ("潇湘江".contentEquals(row.getText())) xiaoXiangJiang = rivers.getChildAt(i);
        }
        xiaoXiangJiang.performClick();
        // Choosing a river finishes the picker and reloads the list filtered to 6 rows, with the
        // label changed to the river's name.
        assertTrue(select.isFinishing());
        Home.await(() -> rows(list) == 6);
        assertEquals("潇湘江", river.getText().toString());
    }

    @Test
    public void loggedOutTheRiverFilterOffersAllRiversAlone() {
        NewsListActivity.startNewsList(Robolectric.buildActivity(Activity.class).setup().get(), "工作动态", "b03", false);
        NewsListActivity activity = Home.next(NewsListActivity.class);
        RecyclerView list = activity.findViewById(R.id.rec_news_list);
        Home.await(() -> rows(list) == 20);

        TextView river = (TextView) activity.getToolbar().getChildAt(activity.getToolbar().getChildCount() - 1);
        river.performClick();
        Activity select = Home.next(com.belrania.lanch.rl.share.rive.RiverLakeSelectActivity.class);
        RecyclerView rivers = select.findViewById(com.belrania.lanch.rl.share.R.id.rv_rivers);
        // Logged out, the picker offers a single row; choosing it keeps the unfiltered 20 rows and
        // the 全部河流 label.
        Home.await(() -> rows(rivers) == 1);
        rivers.getChildAt(0).performClick();
        assertTrue(select.isFinishing());
        StandIn.settle();
        assertEquals(20, rows(list));
        assertEquals("全部河流", river.getText().toString());
    }
}
