/*
 * Robolectric tests of the work tab fragment. Each test logs in through openTab, hosts a fresh
 * WorkQuJingFragment in a plain AppCompatActivity and reads the grid as its shown texts. tap
 * clicks a module and returns the screen it launched, or null when the click only raised a toast,
 * which the offline test relies on. The module test also follows the video monitor intent into its
 * activity and plays a camera stream through Robolectric's media player shadow. The last test
 * edits the role in the backend data to check that an account update rebuilds the grid.
 */
package com.belrania.rl.guard.qujing.module.work;

import static com.belrania.rl.info.RiverTestSupport.find;
import static com.belrania.rl.info.RiverTestSupport.login;
import static com.belrania.rl.info.RiverTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.belrania.develop.vedio.control.MediaPlayerController;
import com.belrania.develop.vedio.view.VideoView;
import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.share.account.AccountManager;
import com.belrania.lanch.rl.share.account.lifecycle.AccountViewMode;
import com.belrania.rls.monitor.activity.VideoMonitorActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lh.rm.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WorkQuJingFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Set by openTab; tap reads launched screens from this activity's shadow, and the offline test
     * takes its connectivity service from it.
     */
    private AppCompatActivity activity;
    private WorkQuJingFragment fragment;

    private View openTab() {
        login("zhangsan", "Zs@123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = WorkQuJingFragment.newInstance();
        // commitNow attaches the fragment synchronously, so its views exist when the decor view is
        // read below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View tab = activity.getWindow().getDecorView();
        // Runs the main-looper tasks due within the next 100 ms before waiting for the video
        // monitor label, which is the last grid entry in the first test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StandIn.await(() -> texts(tab).contains("视频监控"));
        return tab;
    }

    private Intent tap(View tab, String module) {
        // Toast count before the click; a higher count afterwards marks a module that answered
        // with a toast instead of a screen.
        int toasts = ShadowToast.shownToastCount();
        find(tab, module).performClick();
        // Waits for either outcome. getNextStartedActivity then pops the intent, so each tap sees
        // only its own launch, and it returns null when only a toast appeared.
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theTabShowsTheRolesModulesInGroupsWithTheirIcons() {
        View tab = openTab();
        // Group headers and their modules come out as one depth-first list, each group name
        // followed by its modules.
        assertEquals(Arrays.asList("河湖巡查", "巡河", "巡河统计", "监测监控", "水质月报", "视频监控"), texts(tab));
        // find returns the clickable row holding the label, so the icon is looked up inside that
        // row.
        ImageView icon = ((View) find(tab, "视频监控")).findViewById(R.id.img_icon);
        assertEquals(R.mipmap.icon_work_video_monitor, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void eachModuleRefreshesTheRiversAndOpensItsScreen() {
        View tab = openTab();
        // No river information exists before the first module tap; the assertion after the patrol
        // tap shows that the tap itself loaded it.
        assertNull(AccountManager.getInstance().getRiverInformation());
        assertEquals("com.belrania.lanch.inspect.module.main.ui.InspectActivity", tap(tab, "巡河").getComponent().getClassName());
        assertNotNull(AccountManager.getInstance().getRiverInformation());
        assertEquals("com.belrania.lanch.rl.statistics.xhtj.ui.XHStatisticsActivity", tap(tab, "巡河统计").getComponent().getClassName());
        assertEquals("com.belrania.rl.info.wqmonthreport.activity.WQMonthReportActivity", tap(tab, "水质月报").getComponent().getClassName());
        Intent monitor = tap(tab, "视频监控");
        assertEquals(VideoMonitorActivity.class.getName(), monitor.getComponent().getClassName());

        String stream = "http://video.platform.example/live/c01.mp4";
        // MediaInfo(60000, 0) registers a 60-second stream with no preparation delay, so the
        // shadow MediaPlayer can prepare and play this URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The captured intent starts the monitor activity, so the activity gets the extras the
        // fragment put in it.
        VideoMonitorActivity screen = Robolectric.buildActivity(VideoMonitorActivity.class, monitor).setup().get();
        View cameras = screen.getWindow().getDecorView();
        StandIn.await(() -> texts(cameras).contains("潇湘江闸坝"));
        // The first four texts are expected to be the screen title followed by the texts of the
        // first camera row.
        assertEquals(Arrays.asList("视频监控", "南盘江大桥", "南盘江", "在线"), texts(cameras).subList(0, 4));
        find(cameras, "南盘江大桥").performClick();
        // The camera row click is expected to end with the shared MediaPlayerController in the
        // PLAYING state; the video view must then hold the registered URL.
        StandIn.await(() -> MediaPlayerController.instance().getState() == VideoView.State.PLAYING);
        assertEquals(stream, ((VideoView) screen.findViewById(R.id.video_monitor)).getDataSourceObject());
    }

    @Test
    public void offlineOnlyThePatrolModuleOpens() {
        View tab = openTab();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the shadow ConnectivityManager report no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
        // The video module shows the no-network toast and launches nothing, while the patrol
        // module below still opens.
        assertNull(tap(tab, "视频监控"));
        assertEquals("当前没有网络，此模块不能使用！", ShadowToast.getTextOfLatestToast());
        assertEquals("com.belrania.lanch.inspect.module.main.ui.InspectActivity", tap(tab, "巡河").getComponent().getClassName());
    }

    @Test
    public void anAccountUpdateReloadsTheGrid() {
        View tab = openTab();
        // Walks the backend data to the first role of the first user of the first account; the
        // JSON is edited in place.
        JsonObject role = standIn.backend.data().getAsJsonArray("accounts").get(0).getAsJsonObject()
                .getAsJsonObject("server").getAsJsonArray("users").get(0).getAsJsonObject()
                .getAsJsonArray("roles").get(0).getAsJsonObject();
        // Replaces the role's functions with one group holding only the video monitor module.
        role.add("workFunctions", JsonParser.parseString(
                "[{\"moduleId\":\"WmGroupMonitor\",\"name\":\"监测监控\",\"modules\":[{\"moduleId\":\"WmVideoMonitor\",\"name\":\"视频监控\"}]}]"));
        // Refetching account info lets AccountManager pick up the edited role; the wait then
        // expects exactly one function group.
        new AccountViewMode(RuntimeEnvironment.getApplication()).accountInfo();
        StandIn.await(() -> AccountManager.getInstance().getFunctionModules().size() == 1);
        // accountUpdateChanged is called directly, and the wait ends once the patrol module from
        // the old grid is gone.
        fragment.accountUpdateChanged();
        StandIn.await(() -> !texts(tab).contains("巡河"));
        assertEquals(Arrays.asList("监测监控", "视频监控"), texts(tab));
    }
}
