/*
 * Tests the patrol record detail. A chief's row in the level statistics for a picked year opens
 * another XHStatisticsActivity listing that chief's patrols on that river. In it the chief
 * drop-down and the year menu each filter the records again, and a year with no records shows the
 * empty state.
 */
package com.belrania.lanch.rl.statistics.xhtj.ui.detail;

import static com.belrania.lanch.rl.statistics.StatsTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.belrania.lanch.rl.statistics.R;
import com.belrania.lanch.rl.statistics.xhtj.ui.XHStatisticsActivity;
import com.lh.rm.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XCDetailFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aChiefsRowOpensHisPatrolsOnTheRiverByYearAndChief() {
        login("lisi", "Ls@123456");
        XHStatisticsActivity statistics = openStatistics(standIn.backend);
        pickFromToolbar(statistics.findViewById(R.id.toolbar), "2024年");
        View pages = statistics.findViewById(android.R.id.tabcontent);
        StandIn.await(() -> text(pages).contains("周九 6 1 5 16.7%"));
        // The tap climbs from the name text to the row's click listener.
        tap(pages, "周九");

        XHStatisticsActivity detail = follow(standIn.backend);
        View records = detail.findViewById(R.id.rv_xc_records);
        StandIn.await(() -> text(records).equals("潇湘江 周九 2024-10-10 10:00:00 ~ 2024-10-10 11:00:00 3.3km"));
        // The title joins the river and the level of the row that was tapped.
        assertEquals("潇湘江县级巡河统计", detail.getTitle().toString());
        assertEquals("周九", ((TextView) detail.findViewById(R.id.tv_selected_hz)).getText().toString());

        pickFromSpinner(detail.findViewById(R.id.tv_selected_hz), "李四");
        // The three records come newest first.
        StandIn.await(() -> text(records).equals("潇湘江 李四 2024-09-09 10:00:00 ~ 2024-09-09 11:20:00 4.0km "
                + "潇湘江 李四 2024-05-20 15:00:00 ~ 2024-05-20 16:10:00 3.8km "
                + "潇湘江 李四 2024-01-15 09:00:00 ~ 2024-01-15 11:00:00 5.5km"));

        pickFromToolbar(detail.findViewById(R.id.toolbar), "2025年");
        // The whole window is searched for the empty text, and the record list must be hidden.
        StandIn.await(() -> text(detail.findViewById(R.id.status_view).getRootView()).contains("暂无数据"));
        assertEquals(false, records.isShown());
    }
}
