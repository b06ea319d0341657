/*
 * Drives a hosted HomeFragment under Robolectric against the backend held by the StandIn rule, and
 * checks what its banner and card list show and where their buttons and taps lead. Each test
 * starts with load(), which waits for the banner title and then for the cards before any card is
 * looked up by its title text. The tall screen qualifier lets those cards lay out together. The
 * tests read chart titles after button taps, read back the activities and intents that taps start,
 * follow a banner video into its tiny window, and check the failure view when the backend is
 * stopped.
 */
package com.belrania.lanch.rl.guard.module.home.activity;

import static com.belrania.lanch.rl.guard.module.home.activity.Home.await;
import static com.belrania.lanch.rl.guard.module.home.activity.Home.next;
import static com.belrania.lanch.rl.guard.module.home.activity.Home.nextIntent;
import static com.belrania.lanch.rl.guard.module.home.activity.Home.row;
import static com.belrania.lanch.rl.guard.module.home.activity.Home.texts;
import static com.belrania.lanch.rl.guard.module.home.activity.Home.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.belrania.develop.vedio.control.MediaPlayerController;
import com.belrania.develop.vedio.view.VideoView;
import com.belrania.lanch.rl.guard.module.home.adapter.SpecialChartAdapter;
import com.belrania.lanch.rl.home.R;
import com.belrania.lanch.rl.home.activity.NewsDetailActivity;
import com.belrania.lanch.rl.home.activity.TodoDetailActivity;
import com.belrania.lanch.rl.home.mode.SpecialTask;
import com.belrania.lanch.rl.statistics.xhtj.ui.XHStatisticsActivity;
import com.lh.rm.StandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.LocalDate;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class HomeFragmentTest {
    /**
     * Prefix of every article URL that the cards and banner pass on; each test appends the article
     * id it expects, such as a001 for the banner's first page.
     */
    private static final String CMS = "http://cms.platform.example/appview?id=";

    @Rule
    public StandIn standIn = new StandIn();

    private HomeFragment home;
    private RecyclerView cards;
    private String bannerTitle;

    /**
     * Runs before every test, so the year setup and the login both happen before a fragment is
     * hosted; only aFailingCallShowsTheFailure stops the backend afterwards.
     */
    @Before
    public void logIn() {
        Home.thisYear(standIn.backend);
        Home.login("zhangsan", "Zs@123456");
    }

    /**
     * The first wait must finish before the banner title is read, or an empty title would be
     * captured. The second wait makes sure more than six card rows are attached, so that card()
     * can find them.
     */
    private void load() {
        home = Home.host(HomeFragment.newInstance());
        cards = home.findViewById(R.id.rec_bottom);
        StandIn.await(() -> !text(home.getView(), R.id.tv_top_title).isEmpty());
        bannerTitle = text(home.getView(), R.id.tv_top_title);
        await(() -> cards.getChildCount() > 6);
    }

    /**
     * Finds the view showing this title inside the card list and returns its row through the Home
     * helpers, so later lookups stay within that one card.
     */
    private View card(String title) {
        return row(withText(cards, title));
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void everyCardShowsTheStandInsNumbersForTheRegionAndYear() {
        load();
        assertEquals("曲靖市召开2026年河湖长制工作推进会", bannerTitle);
        assertEquals(9, ((ViewGroup) home.findViewById(R.id.indicator_banner)).getChildCount());
        View todo = card("待办事项");
        assertEquals("9", text(todo, R.id.tv_todo_total));
        assertEquals("3", text(todo, R.id.tv_todo_cq));
        assertEquals("▴1", text(todo, R.id.tv_todo_task_cq));
        View event = card("事件统计");
        // The year label follows the current calendar year, so the expected text is built from
        // LocalDate rather than fixed.
        assertEquals(LocalDate.now().getYear() + "年", text(event, R.id.tv_banner_year));
        assertEquals("13", text(event, R.id.tv_total));
        // The three shares fit a total of 13 as 7, 2 and 4 events: 7/13 = 53.85%, 2/13 = 15.38%
        // and 4/13 = 30.77%, each to two decimal places.
        assertEquals(List.of("53.85%", "15.38%", "30.77%"), List.of(text(event, R.id.tv_per_ed), text(event, R.id.tv_per_ing), text(event, R.id.tv_per_wait)));
        View patrol = card("巡河统计");
        assertEquals("15", text(patrol, R.id.tv_patrol_total));
        // 66.67% is the 10 done out of the 15 in total, matching the two counts checked next.
        assertEquals("66.67%", text(patrol, R.id.tv_patrol_per));
        assertEquals(List.of("10", "5"), List.of(text(patrol, R.id.tv_patrol_ed), text(patrol, R.id.tv_patrol_wait)));
        List<String> shown = texts(cards);
        // texts() flattens the card list in view order, so the entry right after the 最近动态 heading
        // is the first item listed under it.
        assertEquals("南盘江巡河发现问题整改工作简报（第23期）", shown.get(shown.indexOf("最近动态") + 1));
        assertTrue(shown.contains("工作报表") && shown.contains("专项行动"));
    }

    @Test
    public void theButtonsSwitchTheReportAndSpecialCharts() {
        load();
        View reports = card("工作报表");
        assertEquals("填报率(%)", text(reports, R.id.tv_chart_title));
        assertEquals(View.VISIBLE, reports.findViewById(R.id.cv_province_chart).getVisibility());
        // Each button swaps the title of the one report chart, and the last button tapped is the
        // one left selected.
        reports.findViewById(R.id.tv_funds).performClick();
        assertEquals("落实工作经费(万元)", text(reports, R.id.tv_chart_title));
        reports.findViewById(R.id.tv_info).performClick();
        assertEquals("宣传通报次数(次)", text(reports, R.id.tv_chart_title));
        assertTrue(reports.findViewById(R.id.tv_info).isSelected());

        View special = card("专项行动");
        assertEquals("清理污染物（吨）", text(special, R.id.tv_left_title));
        // tv_fill shows a single chart and hides the right-hand title; tv_funds brings a right
        // title back, and tapping that title turns the chart pager to page 1.
        special.findViewById(R.id.tv_fill).performClick();
        assertEquals("管理范围划定（个）", text(special, R.id.tv_chart_title));
        assertEquals(View.GONE, special.findViewById(R.id.tv_right_title).getVisibility());
        special.findViewById(R.id.tv_funds).performClick();
        assertEquals("排查问题个数（个）", text(special, R.id.tv_right_title));
        special.findViewById(R.id.tv_right_title).performClick();
        assertEquals(1, ((ViewPager2) special.findViewById(R.id.rv_charts)).getCurrentItem());
    }

    @Test
    public void aRebindSelectsOnlyTheFirstButtonAndATaskWithoutProvinceHidesItsChart() {
        load();
        // Selects the second button on both cards and then forces a rebind; afterwards each card
        // must again have only its first button selected, which is tv_fill on the report card and
        // tv_info on the special card.
        card("工作报表").findViewById(R.id.tv_funds).performClick();
        card("专项行动").findViewById(R.id.tv_fill).performClick();
        cards.getAdapter().notifyDataSetChanged();
        // The always-true condition only lets queued work run, so the rebound rows are laid out
        // before they are read.
        await(() -> true);
        View reports = card("工作报表");
        assertEquals(List.of(true, false), List.of(reports.findViewById(R.id.tv_fill).isSelected(), reports.findViewById(R.id.tv_funds).isSelected()));
        View special = card("专项行动");
        assertEquals(List.of(true, false), List.of(special.findViewById(R.id.tv_info).isSelected(), special.findViewById(R.id.tv_fill).isSelected()));

        assertEquals(View.VISIBLE, special.findViewById(R.id.cv_province_chart).getVisibility());
        ((SpecialChartAdapter) ((ViewPager2) special.findViewById(R.id.rv_charts)).getAdapter()).setData(new SpecialTask(), 1);
        await(() -> true);
        assertEquals(View.GONE, special.findViewById(R.id.cv_province_chart).getVisibility());
    }

    @Test
    public void theCardsOpenTheirDetails() {
        load();
        // Each tap below is followed by a read of the activity or intent it started, so the taps
        // and the reads have to stay in the same order.
        card("待办事项").findViewById(R.id.tv_more).performClick();
        TodoDetailActivity todo = next(TodoDetailActivity.class);
        assertEquals(List.of("3", "1"), List.of(text(todo.getWindow().getDecorView(), R.id.tv_todo_task_total), text(todo.getWindow().getDecorView(), R.id.tv_todo_task_cq)));

        row(withText(cards, "南盘江巡河发现问题整改工作简报（第23期）")).performClick();
        assertEquals(CMS + "a011", nextIntent().getStringExtra("url"));

        ViewPager pager = home.findViewById(R.id.pager_banner);
        // The banner page on screen is the child whose left edge equals the pager's scroll offset;
        // if no child matches, page stays null and the click throws.
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) page = pager.getChildAt(i);
        }
        page.performClick();
        NewsDetailActivity detail = next(NewsDetailActivity.class);
        assertEquals(CMS + "a001", detail.getIntent().getStringExtra("url"));

        card("巡河统计").findViewById(R.id.tv_xh_title).performClick();
        assertEquals(XHStatisticsActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void aBannerVideoPlaysInlineAndGoesOnInATinyWindowWhenItLeaves() {
        // Registers a 60000 ms clip for the banner's video URL so the shadow media player can
        // prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://oss.platform.example/video/tv01.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        load();
        ViewPager pager = home.findViewById(R.id.pager_banner);
        // One page on from the starting item is the video page; the loop then picks out the
        // VideoView among the pager's children.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        await(() -> true);
        VideoView video = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof VideoView) video = (VideoView) pager.getChildAt(i);
        }
        video.getControlPanel().performClick();
        await(() -> MediaPlayerController.instance().getState() == VideoView.State.PLAYING);

        // Moving four more pages takes the playing video off screen; playback must carry on in a
        // tiny window attached to the activity's content view.
        pager.setCurrentItem(pager.getCurrentItem() + 4, false);
        await(() -> MediaPlayerController.instance().getCurrentVideoView().getWindowType() == VideoView.WindowType.TINY);
        VideoView tiny = MediaPlayerController.instance().getCurrentVideoView();
        assertSame(home.requireActivity().findViewById(android.R.id.content), tiny.getParent());
        assertEquals(VideoView.State.PLAYING, MediaPlayerController.instance().getState());

        // Back is consumed by closing the tiny window, which detaches it from its parent.
        assertTrue(MediaPlayerController.instance().backPress());
        assertEquals(null, tiny.getParent());
    }

    @Test
    public void aFailingCallShowsTheFailure() {
        // The backend is stopped before the fragment is hosted, so the first load fails; 服务异常 must
        // then be shown and the content layout must be gone.
        standIn.backend.stop();
        home = Home.host(HomeFragment.newInstance());
        await(() -> texts(home.getView()).contains("服务异常"));
        assertEquals(View.GONE, home.findViewById(R.id.lay_content).getVisibility());
    }
}
