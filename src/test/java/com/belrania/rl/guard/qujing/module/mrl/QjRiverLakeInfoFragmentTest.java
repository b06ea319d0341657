/*
 * Checks the river-info tab hosted alone in a plain activity: which river and function titles it
 * shows, the reload after another river is picked, what a function tap starts, and the failure
 * state. openTab signs in, grants storage permissions, adds the fragment and returns the window's
 * root view. In these tests texts(tab).get(0) is the river name, and shown drops it to keep only
 * the function titles.
 */
package com.belrania.rl.guard.qujing.module.mrl;

import static com.belrania.rl.info.RiverTestSupport.find;
import static com.belrania.rl.info.RiverTestSupport.login;
import static com.belrania.rl.info.RiverTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.share.account.mode.RiverLake;
import com.belrania.lanch.rl.share.rive.RiverLakeSelectActivity;
import com.belrania.rl.info.river.mode.RiverBanner;
import com.belrania.rl.info.river.activity.RiverInfoSigleActivity;
import com.belrania.rls.monitor.activity.MonitoringActivity;
import com.google.gson.JsonArray;
import com.lh.rm.StandIn;
import com.belrania.rl.guard.qujing.app.GuardApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QjRiverLakeInfoFragmentTest {
    /**
     * The function titles expected for the default river, in grid order. Tests compare against
     * this list either whole or as a subset.
     */
    private static final List<String> FUNCTIONS_5303 = Arrays.asList("基本概况", "河长巡查", "新闻", "资料", "水质标准",
            "水质月报", "河湖成效", "河流事件", "监测监控", "河湖督察", "一河一策", "一河一档", "通知公告");

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Set by openTab. Tests read the activities the fragment starts from this activity's shadow.
     */
    private AppCompatActivity activity;

    private View openTab(String account, String password) {
        login(account, password);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its view exists by the time openTab
        // returns.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, QjRiverLakeInfoFragment.newInstance()).commitNow();
        return activity.getWindow().getDecorView();
    }

    private static List<String> shown(View tab) {
        List<String> texts = texts(tab);
        // Drops index 0, the river name, which leaves only the grid's titles.
        return texts.subList(1, texts.size());
    }

    @Test
    public void theTabShowsMyRiverAndItsFunctions() {
        View tab = openTab("zhangsan", "Zs@123456");
        // Waits for the last title in the expected list, so all columns have loaded before the
        // checks.
        StandIn.await(() -> texts(tab).contains("通知公告"));
        assertEquals("南盘江", texts(tab).get(0));
        // dczg and the untitled jbhz are dropped, other roles' and other regions' columns never come
        assertEquals(FUNCTIONS_5303, shown(tab));
    }

    @Test
    public void changingTheRiverReloadsItsFunctions() {
        View tab = openTab("zhangsan", "Zs@123456");
        StandIn.await(() -> texts(tab).contains("通知公告"));
        find(tab, "南盘江").performClick();
        // Tapping the river name starts the river picker. The test builds the picker from that
        // intent and chooses another river there.
        Intent select = shadowOf(activity).getNextStartedActivity();
        assertEquals(RiverLakeSelectActivity.class.getName(), select.getComponent().getClassName());
        AppCompatActivity selector = Robolectric.buildActivity(RiverLakeSelectActivity.class, select).setup().get();
        View list = selector.getWindow().getDecorView();
        StandIn.await(() -> texts(list).contains("潇湘江"));
        find(list, "潇湘江").performClick();
        // The other river's functions include a title the first river lacks, so its appearance
        // shows the grid has reloaded. The expected list is then checked only as a subset.
        StandIn.await(() -> texts(tab).contains("河流目标"));
        assertEquals("潇湘江", texts(tab).get(0));
        assertTrue(shown(tab).containsAll(FUNCTIONS_5303));
    }

    @Test
    public void aFunctionOpensItsPageAndMonitoringItsOwnScreen() {
        View tab = openTab("zhangsan", "Zs@123456");
        StandIn.await(() -> texts(tab).contains("通知公告"));
        find(tab, "通知公告").performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(RiverInfoSigleActivity.class.getName(), page.getComponent().getClassName());
        // The function page receives the current river, id 1001, and the column's banner id.
        assertEquals("1001", page.<RiverLake>getParcelableExtra(RiverInfoSigleActivity.KEY_RIVER).getId());
        assertEquals("tzgg", page.<RiverBanner>getParcelableExtra(RiverInfoSigleActivity.KEY_BANNER).getShowBannerId());
        find(tab, "监测监控").performClick();
        Intent monitoring = shadowOf(activity).getNextStartedActivity();
        assertEquals(MonitoringActivity.class.getName(), monitoring.getComponent().getClassName());
        View points = Robolectric.buildActivity(MonitoringActivity.class, monitoring).setup().get().getWindow().getDecorView();
        StandIn.await(() -> texts(points).contains("南盘江沾益水位站"));
        // The monitoring screen lists its own points. Its first four texts are the title, one
        // water-quality point's name, its reading time and its class.
        assertEquals(Arrays.asList("监测监控", "南盘江沾益水质站", "水质  2026-12-16 08:00", "Ⅲ类"), texts(points).subList(0, 4));
    }

    @Test
    public void aTapWhileTheGridIsChangingOpensNothing() {
        View tab = openTab("zhangsan", "Zs@123456");
        StandIn.await(() -> texts(tab).contains("通知公告"));
        RecyclerView grid = tab.findViewById(R.id.rv_list);
        // A data-set change leaves the attached rows without a settled adapter position until the
        // next layout, and a click in that state starts nothing.
        grid.getAdapter().notifyDataSetChanged();
        grid.getChildAt(0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noRiverOrNoColumnsShowTheFailureState() {
        // Without cmsBanners the river still loads, so its name stays first while the failure text
        // shows alongside it.
        standIn.backend.data().remove("cmsBanners");
        View tab = openTab("zhangsan", "Zs@123456");
        StandIn.await(() -> texts(tab).contains("加载失败，点击重试"));
        assertEquals("南盘江", texts(tab).get(0));
    }

    @Test
    public void aUserWithoutRiversGetsTheFailureState() {
        // Emptying every river's chiefs leaves the user with no river, so the failure text is the
        // only text on the tab, with no river name.
        standIn.backend.data().getAsJsonArray("rivers").forEach(river -> river.getAsJsonObject().add("chiefs", new JsonArray()));
        View tab = openTab("zhangsan", "Zs@123456");
        StandIn.await(() -> texts(tab).contains("加载失败，点击重试"));
        assertEquals(Arrays.asList("加载失败，点击重试"), texts(tab));
    }

    /** The DonHu build: chief info after the basic profile, the facilities page last. */
    public static class DonHuApp extends GuardApplication {
        /**
         * Returning 5 is what selects that build's columns for tests configured with this
         * application.
         */
        @Override
        public int applicationType() {
            return 5;
        }
    }

    @Test
    @Config(application = DonHuApp.class)
    public void donHuAddsChiefInfoAndFacilities() {
        View tab = openTab("zhangsan", "Zs@123456");
        StandIn.await(() -> texts(tab).contains("涉水设施"));
        List<String> shown = shown(tab);
        // The chief info column directly follows the basic profile, and the facilities column is
        // the grid's last title.
        assertEquals("湖长信息", shown.get(shown.indexOf("基本概况") + 1));
        assertEquals("涉水设施", shown.get(shown.size() - 1));
    }
}
