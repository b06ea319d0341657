/*
 * Checks that RiverInfoSigleActivity shows one page fragment in root_content, chosen by the
 * banner's show id. This is tested for each known id, for an empty id, and after recreation. open
 * mimics the river tab by launching through Information.startSigle and building the activity from
 * the captured intent; page reads whatever landed in root_content. The nested Application
 * subclasses change applicationType so that the chief-info id resolves to a different page, and
 * the @Config tests select one per test.
 */
package com.belrania.rl.info.river.activity;

import static com.belrania.rl.info.RiverTestSupport.login;
import static com.belrania.rl.info.RiverTestSupport.river;
import static com.belrania.rl.info.RiverTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.belrania.lanch.rl.biz.event.ui.fragment.yns.EmListAllFragment;
import com.belrania.lanch.rl.biz.hzzyp.ui.fragment.DirByRiverFragment;
import com.belrania.lanch.rl.biz.records.ui.fragment.XCRecordFragment;
import com.belrania.lanch.rl.river.leader.activity.RiverLeaderFragment;
import com.belrania.lanch.rl.share.account.mode.RiverLake;
import com.belrania.rl.info.Information;
import com.belrania.rl.info.R;
import com.belrania.rl.info.dlib.activity.RiverPolicyFragment;
import com.belrania.rl.info.hhcx.ui.HhcxMainFragment;
import com.belrania.rl.info.news.activity.RiverNewsFragment;
import com.belrania.rl.info.river.mode.RiverBanner;
import com.belrania.rl.info.wq.activity.WaterQualityDetailFragment;
import com.belrania.rl.info.wqmonthreport.fragment.WQMonthReportFragment;
import com.belrania.rl.info.yhyc.ui.YHYCFragment;
import com.belrania.rl.info.yhyd.fragment.YhydEntryFragment;
import com.belrania.rl.ninelake.supervise.ui.fragments.MainListFragment;
import com.belrania.rl.supervise.record.SuperviseRecordsFragment;
import com.lh.rm.StandIn;
import com.belrania.rl.guard.qujing.app.GuardApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RiverInfoSigleActivityTest {
    /**
     * River 1001 is the river whose data the page table expects; it is built once and shared by
     * the tests.
     */
    private static final RiverLake NANPAN = river("1001", "南盘江", "530300000000000");

    @Rule
    public StandIn standIn = new StandIn();

    /** Opens the page of that function as a tap on the river tab does. */
    static RiverInfoSigleActivity open(RiverLake river, String showBannerId, String name) {
        RiverBanner banner = new RiverBanner("b", name);
        banner.setShowBannerId(showBannerId);
        AppCompatActivity tab = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Launching through Information.startSigle tests the extras the river tab would send, not
        // ones built by the test.
        Information.startSigle(tab, river, banner);
        Intent intent = shadowOf(tab).getNextStartedActivity();
        ActivityController<RiverInfoSigleActivity> controller = Robolectric.buildActivity(RiverInfoSigleActivity.class, intent).setup();
        // Runs 60 ms of main-looper work so that the page's first load can begin before the caller
        // waits for texts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        return controller.get();
    }

    static Fragment page(RiverInfoSigleActivity activity) {
        // Null when the id maps to no page, which the table's null entries expect.
        return activity.getSupportFragmentManager().findFragmentById(R.id.root_content);
    }

    @Test
    public void everyFunctionOpensItsPageWithTheRiversData() {
        login("zhangsan", "Zs@123456");
        // Each row holds the show id, the fragment class expected in root_content (null for none)
        // and a text that must appear once data arrives. The empty id falls back to
        // RiverInfoFragment with its empty text.
        Object[][] pages = {
                {"jbgk", BasicProfileFragment.class, "914公里"},
                {"hzxc", XCRecordFragment.class, "2.6km"},
                {"syxw", RiverNewsFragment.class, "南盘江沿线完成生态护岸建设"},
                {"hlzl", RiverPolicyFragment.class, "曲靖市河道管理条例"},
                {"szbz", WaterQualityDetailFragment.class, "南盘江陆良断面"},
                {"hlsj", EmListAllFragment.class, "南盘江左岸违规采砂"},
                {"hhcx", HhcxMainFragment.class, "南盘江治理成效报告"},
                {"hhdc", SuperviseRecordsFragment.class, "南盘江第三季度督察"},
                {"dczg", MainListFragment.class, "南盘江入河排污口整治"},
                {"yhyc", YHYCFragment.class, "南盘江一河一策实施方案"},
                {"yhyd", YhydEntryFragment.class, "自然概况"},
                {"szyb", WQMonthReportFragment.class, "南盘江沾益断面"},
                {"tzgg", RiverInfoFragment.class, "关于开展南盘江河道清障行动的通知"},
                {"", RiverInfoFragment.class, "暂无数据"},
                // no leader page for this build's accounts, none for monitoring here
                {"jbhz", null, "加载失败，点击重试"},
                {"jcjk", null, "加载失败，点击重试"},
        };
        for (Object[] p : pages) {
            RiverInfoSigleActivity activity = open(NANPAN, (String) p[0], "功能");
            // The banner name becomes the activity title for every id.
            assertEquals("功能", activity.getTitle().toString());
            Fragment page = page(activity);
            // The show id is the failure message, so a failing row names itself.
            assertEquals((String) p[0], p[1], page == null ? null : page.getClass());
            View screen = activity.getWindow().getDecorView();
            StandIn.await(() -> texts(screen).contains((String) p[2]));
            // Back press must finish the activity whatever page it shows, including the rows with
            // no page.
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void aRiverWithoutDataShowsTheEmptyAnswer() {
        login("zhangsan", "Zs@123456");
        RiverLake baishi = river("1003", "白石江", "530302000000000");
        // River 1003 is expected to have no policies and no events, so each page shows its own
        // empty text.
        View policies = open(baishi, "hlzl", "资料").getWindow().getDecorView();
        StandIn.await(() -> texts(policies).contains("暂无数据"));
        View events = open(baishi, "hlsj", "河流事件").getWindow().getDecorView();
        StandIn.await(() -> texts(events).contains("暂无事件"));
    }

    @Test
    public void aRecreatedScreenKeepsItsOnePage() {
        login("zhangsan", "Zs@123456");
        RiverBanner banner = new RiverBanner("b", "资料");
        banner.setShowBannerId("hlzl");
        // The extras are put directly under the public keys, so this also covers an intent not
        // built by Information.startSigle.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RiverInfoSigleActivity.class)
                .putExtra(RiverInfoSigleActivity.KEY_RIVER, NANPAN).putExtra(RiverInfoSigleActivity.KEY_BANNER, banner);
        ActivityController<RiverInfoSigleActivity> controller = Robolectric.buildActivity(RiverInfoSigleActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        // Recreation restores fragments from saved state; if onCreate added the page again, the
        // count below would be 2.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertEquals("资料", controller.get().getTitle().toString());
        // Only fragments attached to root_content are counted; any other fragments in the manager
        // are ignored.
        int pages = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            pages += f.getId() == R.id.root_content ? 1 : 0;
        }
        assertEquals(1, pages);
    }

    /** The builds whose chief info is the chief tree (Yunnan water body) or the phone book (DonHu). */
    public static class YnsTApp extends GuardApplication {
        @Override
        public int applicationType() {
            return 3;
        }
    }

    public static class DonHuApp extends GuardApplication {
        /**
         * Same pattern as YnsTApp with the other type value, used by the DonHu chief test.
         */
        @Override
        public int applicationType() {
            return 5;
        }
    }

    @Test
    @Config(application = YnsTApp.class)
    public void chiefInfoIsTheRegionTreeOfTheRiversChiefs() {
        login("13800000001", "Zs@123456"); // this build logs in by phone
        // River 1002 is used here; its chiefs are expected to form a two-level region tree.
        RiverInfoSigleActivity activity = open(river("1002", "潇湘江", "530302000000000"), "jbhz", "河长信息");
        assertTrue(page(activity) instanceof RiverLeaderFragment);
        View screen = activity.getWindow().getDecorView();
        StandIn.await(() -> texts(screen).contains("\u3000李四"));
        assertEquals(java.util.Arrays.asList("河长信息", "曲靖市", "收起", "张三", "曲靖市河长", "13800000001",
                "\u3000麒麟区", "收起", "\u3000李四", "\u3000麒麟区河长", "13800000002"), texts(screen));
        // Clicking the top region's header collapses the tree, leaving only the header with its
        // toggle label switched from 收起 to 展开.
        com.belrania.rl.info.RiverTestSupport.find(screen, "曲靖市").performClick();
        assertEquals(java.util.Arrays.asList("河长信息", "曲靖市", "展开"), texts(screen));
    }

    @Test
    @Config(application = DonHuApp.class)
    public void donHuChiefInfoIsThePhoneBook() {
        login("zhangsan", "Zs@123456");
        RiverInfoSigleActivity activity = open(river("1002", "潇湘江", "530302000000000"), "jbhz", "湖长信息");
        assertTrue(page(activity) instanceof DirByRiverFragment);
        View screen = activity.getWindow().getDecorView();
        StandIn.await(() -> texts(screen).contains("李四"));
        // find climbs from the name to its clickable entry; the click must start a dial intent
        // with the chief's number as a tel: URI.
        com.belrania.rl.info.RiverTestSupport.find(screen, "李四").performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals("tel:13800000002", dial.getDataString());
    }
}
