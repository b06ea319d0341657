/*
 * Hosts HomeNewsFragment against the StandIn backend and checks its news home: the banner, the
 * column and warning sections of its list, and where taps on articles, more links, the warning
 * card and the menu lead. loaded() hosts the fragment with a null argument and waits until the
 * list has items and attached rows. The tests then read flattened texts or the next started
 * intent. Two nested Application subclasses, differing only in applicationType(), are swapped in
 * through @Config for the report-issue and failure cases.
 */
package com.belrania.lanch.rl.guard.module.home.activity;

import static com.belrania.lanch.rl.guard.module.home.activity.Home.await;
import static com.belrania.lanch.rl.guard.module.home.activity.Home.next;
import static com.belrania.lanch.rl.guard.module.home.activity.Home.nextIntent;
import static com.belrania.lanch.rl.guard.module.home.activity.Home.row;
import static com.belrania.lanch.rl.guard.module.home.activity.Home.texts;
import static com.belrania.lanch.rl.guard.module.home.activity.Home.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belrania.develop.design.web.BrowserActivity;
import com.belrania.develop.vedio.view.VideoView;
import com.belrania.lanch.inspect.module.issue.ui.CreateIssueActivity;
import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.guard.module.home.mode.VideoBean;
import com.belrania.lanch.rl.share.scan.zxing.ScanActivity;
import com.belrania.lanch.rl.share.setting.activity.SettingActivity;
import com.lh.rm.StandIn;
import com.belrania.rl.guard.qujing.app.GuardApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1800dp")
public class HomeNewsFragmentTest {
    private static final String CMS = "http://cms.platform.example/appview?id=";

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Application returning applicationType 6; xiShuangBanNaReportsAnIssue runs under it and
     * expects the report-issue button.
     */
    public static class XiShuangBanNa extends GuardApplication {
        @Override
        public int applicationType() {
            return 6;
        }
    }

    /**
     * Application returning applicationType 8; under it the news load ends in the 暂无新闻 toast and
     * the retry view.
     */
    public static class SanMing extends GuardApplication {
        @Override
        public int applicationType() {
            return 8;
        }
    }

    /**
     * settle() runs before the wait. Both conditions are needed: items in the adapter are not
     * enough, because rows must also be attached for texts() and the row lookups to find them.
     */
    private HomeNewsFragment loaded() {
        HomeNewsFragment fragment = Home.host(HomeNewsFragment.newInstance(null));
        RecyclerView list = fragment.findViewById(R.id.rec_bottom);
        StandIn.settle();
        await(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return fragment;
    }

    /** The banner page shown now. */
    private static View shownPage(ViewPager pager) {
        // Picks the child whose left edge sits at the pager's scroll offset; returns null when no
        // child does, and callers either wait that out or fail on it.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        return null;
    }

    @Test
    public void theRegionsBannerColumnsAndWarningsShow() {
        HomeNewsFragment fragment = loaded();
        assertEquals("曲靖市召开2026年河湖长制工作推进会", texts(fragment.findViewById(R.id.tv_top_title)).get(0));
        assertEquals(7, ((ViewGroup) fragment.findViewById(R.id.indicator_banner)).getChildCount());
        List<String> shown = texts(fragment.findViewById(R.id.rec_bottom));
        int media = shown.indexOf("多媒体动态");
        // The positions are offsets in the flattened text list. The title sits two entries after
        // the 多媒体动态 heading, and the later columns must follow in this order.
        assertEquals("白石江城区段“清四乱”专项行动启动", shown.get(media + 2));
        assertTrue(shown.indexOf("工作动态") > media && shown.indexOf("通知公告") > shown.indexOf("工作动态"));
        int warn = shown.indexOf("水质警示");
        // After the 水质警示 heading come the count 4 and then, two entries later, the section name
        // and its date.
        assertEquals("4", shown.get(warn + 1));
        assertEquals("南盘江麒麟断面", shown.get(warn + 3));
        assertEquals("2026-04-01", shown.get(warn + 4));
    }

    @Test
    public void aBannerOrListArticleOpensItsPageAndATvNewsItsVideo() {
        HomeNewsFragment fragment = loaded();
        ViewPager pager = fragment.findViewById(R.id.pager_banner);
        shownPage(pager).performClick();
        BrowserActivity page = next(BrowserActivity.class);

        // The banner page opens BrowserActivity; its WebView is found by walking the decor view
        // and must have loaded the first banner article's URL.
        assertEquals(CMS + "a001", shadowOf(findWebView(page.getWindow().getDecorView())).getLastLoadedUrl());

        row(withText(fragment.getView(), "关于开展2026年度河湖健康评价工作的通知")).performClick();
        assertEquals(CMS + "a034", nextIntent().getStringExtra("url"));
        // This notice row starts no activity, so no intent is queued.
        row(withText(fragment.getView(), "曲靖市河长制办公室值班安排")).performClick();
        assertNull(nextIntent());

        // Five pages on is the TV news page. Tapping it starts NewsVideoActivity with a VideoBean
        // carrying the clip's URL and title, not a web page.
        pager.setCurrentItem(pager.getCurrentItem() + 5, false);
        await(() -> shownPage(pager) != null);
        shownPage(pager).performClick();
        Intent video = nextIntent();
        assertEquals(NewsVideoActivity.class.getName(), video.getComponent().getClassName());
        VideoBean bean = video.getParcelableExtra("bean");
        assertEquals("http://oss.platform.example/video/tv01.mp4", bean.getUrl());
        assertEquals("《河长在行动》南盘江巡河纪实", bean.getTitle());
    }

    /**
     * Depth-first search of the view tree that returns the first WebView in child order, or null
     * when there is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void moreOfTheMediaColumnListsPicturesAndPlayableTvNews() {
        HomeNewsFragment fragment = loaded();
        // The column's more link sits in the same header as its title text, so the header is the
        // title view's parent.
        View header = (View) withText(fragment.getView(), "多媒体动态").getParent();
        header.findViewById(R.id.tv_more).performClick();
        NewsListActivity list = next(NewsListActivity.class);
        assertEquals("多媒体动态", list.getSupportActionBar().getTitle());
        RecyclerView rows = list.findViewById(R.id.rec_news_list);
        // Waits for all 11 rows; the row at index 1 must hold a VideoView in its videoView slot.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 11);
        assertTrue(rows.getChildAt(1).findViewById(R.id.videoView) instanceof VideoView);
    }

    @Test
    public void theWarningCardOpensTheWarningList() {
        HomeNewsFragment fragment = loaded();
        fragment.findViewById(R.id.lay_total_item).performClick();
        HomeWarningActivity warnings = next(HomeWarningActivity.class);
        assertEquals("水质警示", warnings.getSupportActionBar().getTitle());
        RecyclerView list = warnings.findViewById(R.id.rec_list);
        // Waits for four rows; the last one shows the section, date and class, in that order.
        await(() -> list.getChildCount() == 4);
        assertEquals(List.of("南盘江陆良断面", "2026-03-01", "Ⅴ类"), texts(list.getChildAt(3)));
    }

    @Test
    public void theMenuScansSharesAndOpensSettings() {
        // The camera permission is granted before the loop, because the first item must start
        // ScanActivity directly.
        Home.login("zhangsan", "Zs@123456");
        HomeNewsFragment fragment = loaded();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        View menu = fragment.findViewById(R.id.tv_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Positions 0 to 2 are scan, share and settings. The menu is reopened for each position,
        // and the newest popup window is used, with its ListView found by walking its content.
        for (int item = 0; item < 3; item++) {
            menu.performClick();
            PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ListView items = findList(popup.getContentView());
            items.performItemClick(null, item, item);
            await(() -> true);
            Intent started = nextIntent();
            if (item == 0) assertEquals(ScanActivity.class.getName(), started.getComponent().getClassName());
            if (item == 1) {
                // Share arrives as a chooser, and the text of its wrapped send intent must end
                // with the download link.
                assertEquals(Intent.ACTION_CHOOSER, started.getAction());
                Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
                assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://api.platform.example/wap/download.html?projectid=hzzzhxxglxt"));
            }
            if (item == 2) assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    /**
     * The same depth-first search as findWebView, but for the first ListView.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    @Config(application = XiShuangBanNa.class)
    public void xiShuangBanNaReportsAnIssue() {
        // There is no wait for loading: the button must be visible right after hosting.
        HomeNewsFragment fragment = Home.host(HomeNewsFragment.newInstance(null));
        View report = fragment.findViewById(R.id.btn_report_issue);
        assertEquals(View.VISIBLE, report.getVisibility());
        report.performClick();
        assertEquals(CreateIssueActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    @Config(application = SanMing.class)
    public void aRegionWithoutNewsShowsTheFailure() {
        HomeNewsFragment fragment = Home.host(HomeNewsFragment.newInstance(null));
        // Waits for the toast; by then the content layout must be hidden and the retry text shown.
        await(() -> "暂无新闻".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, fragment.findViewById(R.id.lay_content).getVisibility());
        assertTrue(texts(fragment.getView()).contains("加载失败，点击重试"));
    }
}
