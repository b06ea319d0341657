/*
 * Starts NewsVideoActivity with a VideoBean and follows the shared MediaPlayerController through
 * three steps: autoplay on start, a pause when the control panel is tapped, and release when the
 * screen is destroyed.
 */
package com.belrania.lanch.rl.guard.module.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.belrania.develop.vedio.control.MediaPlayerController;
import com.belrania.develop.vedio.view.VideoView;
import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.guard.module.home.mode.VideoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class NewsVideoActivityTest {
    private static final String URL = "http://oss.platform.example/tv/1.mp4";

    @Test
    public void theVideoPlaysPausesOnTapAndBackClosesTheScreen() {
        // A 60000 ms clip is registered for the URL so the shadow player can prepare it; the
        // bean's third argument is the title shown in the action bar.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsVideoActivity.class)
                .putExtra("bean", new VideoBean(URL, "", "河长巡河", 0));
        ActivityController<NewsVideoActivity> controller = Robolectric.buildActivity(NewsVideoActivity.class, intent).setup();
        NewsVideoActivity activity = controller.get();
        // Idling the main looper lets the posted start of playback run before any state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("河长巡河", activity.getSupportActionBar().getTitle());
        VideoView video = activity.findViewById(R.id.videoView);
        assertEquals(VideoView.State.PLAYING, MediaPlayerController.instance().getState());
        // While the video plays, the thumbnail is hidden and the play control is in its selected
        // state.
        assertEquals(View.GONE, video.getControlPanel().findViewById(R.id.iv_thumb).getVisibility());
        assertTrue(video.getControlPanel().findViewById(R.id.iv_rl_share_video_play).isSelected());

        video.getControlPanel().performClick();
        assertEquals(VideoView.State.PAUSED, MediaPlayerController.instance().getState());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The controller is reached through instance(), so its state outlives the activity; it is
        // back at IDLE only after the full pause, stop and destroy sequence.
        controller.pause().stop().destroy();
        assertEquals(VideoView.State.IDLE, MediaPlayerController.instance().getState());
    }
}
