/*
 * Opens a river's patrol record page through Information.startSigle with a banner whose show id is
 * hzxc, and follows the screen that starts. It then waits until the record list text matches two
 * records, with the newer one first.
 */
package com.belrania.lanch.rl.biz.records.ui.fragment;

import static com.belrania.lanch.rl.statistics.StatsTestSupport.follow;
import static com.belrania.lanch.rl.statistics.StatsTestSupport.login;
import static com.belrania.lanch.rl.statistics.StatsTestSupport.text;

import android.app.Activity;

import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.account.mode.RiverLake;
import com.belrania.rl.info.Information;
import com.belrania.rl.info.river.mode.RiverBanner;
import com.google.gson.Gson;
import com.lh.rm.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XCRecordFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void theRiverPagesPatrolsListEveryChiefsPatrolsNewestFirst() {
        login("zhangsan", "Zs@123456");
        // The river is parsed from JSON that holds just an id and a name.
        RiverLake river = new Gson().fromJson("{\"id\":\"1003\",\"name\":\"白石江\"}", RiverLake.class);
        RiverBanner banner = new RiverBanner("b02", "河长巡查");
        banner.setShowBannerId("hzxc");
        // A bare Activity is enough to launch from; follow, given the backend, returns the page
        // that was started.
        Information.startSigle(Robolectric.buildActivity(Activity.class).setup().get(), river, banner);
        Activity page = follow(standIn.backend);
        // The expected string is the flattened list text: each row's river, chief, time span and
        // distance, joined by spaces.
        StandIn.await(() -> page.findViewById(R.id.rv_xc_records) != null
                && text(page.findViewById(R.id.rv_xc_records)).equals(
                "白石江 钱七 2025-07-07 16:00:00 ~ 2025-07-07 17:00:00 2.2km "
                        + "白石江 李四 2024-02-02 09:30:00 ~ 2024-02-02 10:30:00 2.9km"));
    }
}
