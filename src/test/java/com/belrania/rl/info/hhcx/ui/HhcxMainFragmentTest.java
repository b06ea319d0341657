/*
 * Tests the river-results page opened through RiverInfoSigleActivity with the hhcx banner. open
 * starts the activity from a throwaway host, builds the real activity from the captured intent and
 * idles the main looper. The first test taps media and document rows through the list's touch path
 * and checks the preview and viewer intents they launch. The second uses river 1003, for which the
 * page is expected to show its retry state.
 */
package com.belrania.rl.info.hhcx.ui;

import static com.belrania.rl.info.RiverTestSupport.login;
import static com.belrania.rl.info.RiverTestSupport.river;
import static com.belrania.rl.info.RiverTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.common.widget.preview.MediaData;
import com.belrania.lanch.common.widget.preview.MediaPreviewActivity;
import com.belrania.rl.info.R;
import com.belrania.rl.info.river.activity.RiverInfoSigleActivity;
import com.belrania.rl.info.river.mode.RiverBanner;
import com.lh.rm.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HhcxMainFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    private RiverInfoSigleActivity open(String riverId) {
        AppCompatActivity tab = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The show id picks the page; the banner name is the text that heads the screen, the first
        // entry of texts below.
        RiverBanner banner = new RiverBanner("b07", "河湖成效");
        banner.setShowBannerId("hhcx");
        RiverInfoSigleActivity.start(tab, river(riverId, "河", "530300000000000"), banner);
        // The start intent is popped from the host's shadow, so it carries the river and banner
        // exactly as start put them.
        RiverInfoSigleActivity activity = Robolectric.buildActivity(RiverInfoSigleActivity.class,
                shadowOf(tab).getNextStartedActivity()).setup().get();
        // Runs the main-looper tasks due within 60 ms before the test inspects the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        return activity;
    }

    /**
     * Sends a down and an up event 50 ms apart at one point into the list, so touch handling on
     * the RecyclerView itself receives the tap; performClick on a child would not reach it.
     */
    private static void tap(RecyclerView list, float x, float y) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void resultsShowPicturesVideosAndDocumentsThatOpenOnTap() {
        login("zhangsan", "Zs@123456");
        RiverInfoSigleActivity activity = open("1001");
        View screen = activity.getWindow().getDecorView();
        StandIn.await(() -> texts(screen).contains("河湖资料"));
        // Section headers, then the document name and its date, in depth-first order; the picture
        // and video cells carry no text.
        assertEquals(Arrays.asList("河湖成效", "河湖图片/视频", "河湖资料", "南盘江治理成效报告", "2026-08-12"), texts(screen));

        RecyclerView rows = screen.findViewById(R.id.rv_list);
        // Row 1 of the outer list is the media grid, and its third cell is the video.
        RecyclerView grid = (RecyclerView) rows.getChildAt(1);
        View video = grid.getChildAt(2);
        // Coordinates are in the outer list's space. y is the grid's top plus the cell's top; x is
        // the cell's left alone, which assumes the grid starts at the list's left edge.
        tap(rows, video.getLeft() + 5, grid.getTop() + video.getTop() + 5);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaPreviewActivity.class.getName(), preview.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<MediaData> media = (ArrayList<MediaData>) preview.getSerializableExtra("data");
        // The preview receives the whole media list, not just the tapped item; index 2 is the
        // video, whose thumbnail is its poster URL.
        assertEquals(MediaData.MimeType.IMAGE, media.get(0).getMimeType());
        assertEquals(MediaData.MimeType.VIDEO, media.get(2).getMimeType());
        assertEquals("http://oss.platform.example/lhcenter/api/v1/oss/hhcx-video-1-poster", media.get(2).getThumbUrl());
        View pages = Robolectric.buildActivity(MediaPreviewActivity.class, preview).setup().get().getWindow().getDecorView();
        // The pager label reads 3/3 because the tapped video is the third of three items.
        assertTrue(texts(pages).contains("3/3"));

        View file = rows.getChildAt(3);
        // Row 3 is the document entry; tapping it sends an ACTION_VIEW intent with the PDF's URL
        // and MIME type rather than opening an in-app screen.
        tap(rows, file.getLeft() + 5, file.getTop() + 5);
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("application/pdf", pdf.getType());
        assertEquals("http://oss.platform.example/lhcenter/api/v1/oss/hhcx-report-1.pdf", pdf.getDataString());
    }

    @Test
    public void aRiverWithoutResultsShowsTheFailureState() {
        login("zhangsan", "Zs@123456");
        View screen = open("1003").getWindow().getDecorView();
        StandIn.await(() -> texts(screen).contains("加载失败，点击重试"));
    }
}
