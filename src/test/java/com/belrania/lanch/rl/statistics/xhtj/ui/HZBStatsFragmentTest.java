/*
 * Tests the level-tabbed statistics for an account with three level tabs. Covered are totals and
 * per-river tables for the default year and a picked year, and the case where the regions answer
 * before the menu exists. Also covered are a failed load and observer cleanup once the fragment is
 * removed. Content is read as text(pages), the shown tab's texts in layout order.
 */
package com.belrania.lanch.rl.statistics.xhtj.ui;

import static com.belrania.lanch.rl.statistics.StatsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.belrania.lanch.rl.statistics.R;
import com.belrania.lanch.rl.statistics.Statistics;
import com.belrania.lanch.rl.statistics.xhtj.viewmodel.StatsPatrolViewModel;
import com.google.android.material.tabs.TabLayout;
import com.lh.rm.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HZBStatsFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void showsTheRegionsCountsPerLevelForThePickedYear() {
        login("lisi", "Ls@123456");
        XHStatisticsActivity activity = openStatistics(standIn.backend);
        TabLayout tabs = activity.findViewById(android.R.id.tabs);
        View pages = activity.findViewById(android.R.id.tabcontent);
        // Default year: 18 due, 0 done, so 18 undone and 0.0%.
        StandIn.await(() -> text(pages).startsWith("2 人 河长 18 次 应巡 0 次 已巡 18 次 未巡 0.0% 完成率 潇湘江"));
        assertEquals(3, tabs.getTabCount());
        assertEquals("县级", tabs.getTabAt(0).getText().toString());
        assertEquals("村级", tabs.getTabAt(2).getText().toString());

        pickFromToolbar(activity.findViewById(R.id.toolbar), "2024年");
        // For 2024 the rows sum to 6+6+6 = 18 due and 3+1+1 = 5 done, so 13 undone and 5/18 =
        // 27.8%; the rows give 3/6 = 50.0% and 1/6 = 16.7%.
        StandIn.await(() -> text(pages).startsWith("2 人 河长 18 次 应巡 5 次 已巡 13 次 未巡 27.8% 完成率 "
                + "潇湘江 河长 应巡 已巡 未巡 完成率 李四 6 3 3 50.0% 周九 6 1 5 16.7% 白石江 河长 应巡 已巡 未巡 完成率 李四 6 1 5 16.7%"));
    }

    @Test
    public void regionsThatAnswerBeforeTheMenuLoadTheMenusYear() {
        login("lisi", "Ls@123456");
        Statistics.startXHTJ(RuntimeEnvironment.getApplication(), "巡河统计");
        // Built by hand and stopped after create and start, so no menu exists yet.
        ActivityController<XHStatisticsActivity> controller = Robolectric.buildActivity(XHStatisticsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create().start();
        // The screen is not shown yet, so its menu is not made when the regions answer.
        StandIn.settle();
        // Resuming afterwards must still load the default year that the menu would have supplied.
        View pages = controller.resume().visible().get().findViewById(android.R.id.tabcontent);
        StandIn.await(() -> text(pages).startsWith("2 人 河长 18 次 应巡 0 次 已巡 18 次 未巡"));
    }

    @Test
    public void aFailedLoadShowsTheEmptyState() {
        login("lisi", "Ls@123456");
        // With the backend stopped before the screen opens, the first load must end in the retry
        // text with the pages hidden.
        standIn.backend.stop();
        XHStatisticsActivity activity = openStatistics(standIn.backend);
        View pages = activity.findViewById(android.R.id.tabcontent);
        StandIn.await(() -> text(activity.findViewById(R.id.refresh_layout)).equals("加载失败，点击重试"));
        assertFalse(pages.isShown());
    }

    @Test
    public void aRemovedScreenLeavesNoObserverOnTheActivitysData() {
        login("lisi", "Ls@123456");
        XHStatisticsActivity activity = openStatistics(standIn.backend);
        View pages = activity.findViewById(android.R.id.tabcontent);
        StandIn.await(() -> text(pages).startsWith("2 人 河长"));
        FragmentManager fragments = activity.getSupportFragmentManager();
        // commitNow removes the stats fragment at once, before the check below.
        fragments.beginTransaction().remove(fragments.findFragmentById(R.id.stats_content)).commitNow();
        // The model is taken in the activity's scope, the one that outlives the removed fragment;
        // neither of its LiveData may keep an observer.
        StatsPatrolViewModel model = ViewModelProviders.of(activity).get(StatsPatrolViewModel.class);
        assertFalse(model.getStatsLiveData().hasObservers() || model.getCitysLiveData().hasObservers());
    }
}
