/*
 * Tests the single-list statistics for a river chief account. There is one table per river section
 * and level, a year drop-down, and a river selector screen that closes on a pick and reloads every
 * level of the new river. The second test checks that the year drop-down offers data set after it
 * was first opened.
 */
package com.belrania.lanch.rl.statistics.xhtj.ui;

import static com.belrania.lanch.rl.statistics.StatsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.belrania.lanch.rl.statistics.R;
import com.belrania.lanch.rl.widget.SpinnerTextView;
import com.lh.rm.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HZStatsFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aChiefSeesHisRiverByLevelForThePickedYearAndRiver() {
        login("zhangsan", "Zs@123456");
        XHStatisticsActivity activity = openStatistics(standIn.backend);
        View list = activity.findViewById(R.id.rv_list);
        // Default year: 4 due, 0 done, 0.0%; for 2024 it is 2/4 = 50.0%.
        StandIn.await(() -> text(list).equals("南盘江曲靖市段 市级 河长 应巡 已巡 未巡 完成率 张三 4 0 4 0.0%"));

        pickFromSpinner(activity.findViewById(R.id.tv_selected_year), "2024年");
        StandIn.await(() -> text(list).equals("南盘江曲靖市段 市级 河长 应巡 已巡 未巡 完成率 张三 4 2 2 50.0%"));

        // The tap lands on the river name text and climbs to the nearest view with a click
        // listener, which starts the selector screen that follow builds.
        tap(activity.findViewById(R.id.fl_select), "南盘江");
        Activity selector = follow(standIn.backend);
        StandIn.await(() -> text(selector.getWindow().getDecorView()).contains("南盘江 潇湘江"));
        tap(selector.getWindow().getDecorView(), "潇湘江");
        assertTrue(selector.isFinishing());
        // The new river shows three levels, with rates 1/4 = 25.0% and 2/12 = 16.7%; the header
        // keeps the year picked earlier.
        StandIn.await(() -> text(list).startsWith("潇湘江曲靖市段 市级 河长 应巡 已巡 未巡 完成率 张三 4 1 3 25.0% "
                + "潇湘江麒麟区段 县级 河长 应巡 已巡 未巡 完成率 李四 6 3 3 50.0% 周九 6 1 5 16.7% "
                + "潇湘江南宁街道段 乡级 河长 应巡 已巡 未巡 完成率 赵六 12 2 10 16.7%"));
        assertEquals("潇湘江 2024年", text(activity.findViewById(R.id.fl_select)));
    }

    @Test
    public void yearsSetAfterTheDropDownWasOpenedAreTheOnesItOffers() {
        login("zhangsan", "Zs@123456");
        XHStatisticsActivity activity = openStatistics(standIn.backend);
        View list = activity.findViewById(R.id.rv_list);
        StandIn.await(() -> text(list).startsWith("南盘江曲靖市段"));
        SpinnerTextView years = activity.findViewById(R.id.tv_selected_year);
        pickFromSpinner(years, "2024年");
        // New options are set after the drop-down has been opened once. pickFromSpinner throws if
        // "2022年" is not offered, so the popup must be rebuilt from the new data.
        years.setStringData(List.of("2025年", "2022年"), 0);
        pickFromSpinner(years, "2022年");
        assertEquals("2022年", years.getText().toString());
    }
}
