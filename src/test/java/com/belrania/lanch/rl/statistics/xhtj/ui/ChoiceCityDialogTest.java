/*
 * Tests the region filter dialog of the level statistics screen within one activity, step after
 * step. Picking a lower region and confirming reloads the figures for it and narrows the level
 * tabs. A later pick whose load fails hides the pages, and reset clears the checks while keeping
 * the applied region. openFilter reopens the dialog each time and returns its window's decor view,
 * so text lookups search the dialog's own window.
 */
package com.belrania.lanch.rl.statistics.xhtj.ui;

import static com.belrania.lanch.rl.statistics.StatsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.belrania.lanch.rl.statistics.R;
import com.google.android.material.tabs.TabLayout;
import com.lh.rm.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChoiceCityDialogTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aPickedRegionReloadsTheStatisticsAndResetClearsThePick() {
        login("lisi", "Ls@123456");
        XHStatisticsActivity activity = openStatistics(standIn.backend);
        View pages = activity.findViewById(android.R.id.tabcontent);
        StandIn.await(() -> text(pages).contains("周九"));

        View dialog = openFilter(activity);
        // At first the list holds one level heading and one region; tapping that region loads the
        // next level below it.
        assertEquals("县级 麒麟区", text(dialog.findViewById(R.id.list_city)));
        tap(dialog, "麒麟区");
        StandIn.await(() -> text(dialog.findViewById(R.id.list_city)).equals("县级 麒麟区 乡级 南宁街道 越州镇 东山镇"));
        tap(dialog, "越州镇");
        tap(dialog, "确定");
        // Confirming copies the picked name into the label and reloads with the picked region.
        // Only two level tabs remain, starting at the picked level.
        assertEquals("越州镇", ((TextView) activity.findViewById(R.id.tv_adcd_name)).getText().toString());
        StandIn.await(() -> text(pages).startsWith("1 人 河长 12 次 应巡 0 次 已巡 12 次 未巡 0.0% 完成率 白石江 河长 应巡 已巡 未巡 完成率 钱七 12 0 12 0.0%"));
        TabLayout tabs = activity.findViewById(android.R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("乡级", tabs.getTabAt(0).getText().toString());

        View again = openFilter(activity);
        tap(again, "东山镇");
        tap(again, "确定");
        // This pick's load ends in the retry text, and the pages are hidden.
        StandIn.await(() -> text(activity.findViewById(R.id.refresh_layout)).equals("加载失败，点击重试"));
        assertFalse(pages.isShown());

        View reset = openFilter(activity);
        // The dialog keeps both earlier checks. Reset unchecks all, and confirming with nothing
        // checked leaves the label at the last applied region.
        assertEquals("麒麟区 东山镇", checked(reset.findViewById(R.id.list_city)));
        tap(reset, "重置");
        assertEquals("", checked(reset.findViewById(R.id.list_city)));
        tap(reset, "确定");
        assertEquals("东山镇", ((TextView) activity.findViewById(R.id.tv_adcd_name)).getText().toString());
    }

    private static View openFilter(XHStatisticsActivity activity) {
        // The search starts from the root view, so the menu entry is found anywhere in the
        // activity window.
        tap(activity.findViewById(R.id.toolbar).getRootView(), "筛选");
        Fragment stats = activity.getSupportFragmentManager().findFragmentById(R.id.stats_content);
        // The dialog fragment belongs to the stats fragment's child manager under that tag; if
        // either is missing this fails with a NullPointerException.
        DialogFragment dialog = (DialogFragment) stats.getChildFragmentManager().findFragmentByTag("ChoiceCityDialog");
        return dialog.getDialog().getWindow().getDecorView();
    }
}
