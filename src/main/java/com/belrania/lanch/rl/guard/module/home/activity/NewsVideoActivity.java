/*
 * Plays one video passed in as a VideoBean extra: onCreate sets the title and thumbnail, points
 * the VideoView at the bean's URL and starts playback at once. Playback then goes through the
 * shared MediaPlayerController instance, which gets the first chance at back presses, is paused in
 * onPause and releases the player and view in onDestroy.
 */
package com.belrania.lanch.rl.guard.module.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.belrania.develop.design.helper.Helper;
import com.belrania.develop.design.helper.KeyboardHelper;
import com.belrania.develop.vedio.control.MediaPlayerController;
import com.belrania.develop.vedio.view.VideoView;
import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.guard.module.home.mode.VideoBean;
import com.belrania.lanch.rl.share.base.BaseNavigationActivity;
import com.belrania.lanch.rl.share.glide.GlideLoader;
import com.belrania.lanch.rl.share.video.ControlPanel;

public class NewsVideoActivity extends BaseNavigationActivity {

    VideoView videoView;

    private static final String BEAN = "bean";

    VideoBean videoBean;

    public static void startNewVideo(Context context, VideoBean bean) {
        Intent intent = new Intent(context, NewsVideoActivity.class);
        intent.putExtra(BEAN, bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_video_detail);
        videoView = findViewById(R.id.videoView);
        ControlPanel controlPanel = new ControlPanel(this);
        videoView.setControlPanel(controlPanel);
        // Assumes the extra is present; if the activity is started without it, videoBean is null
        // and getTitle throws.
        videoBean = getIntent().getParcelableExtra(BEAN);
        setTitle(videoBean.getTitle());
        String thumb = videoBean.getThumb();
        ImageView ivThumb = videoView.getControlPanel().findViewById(R.id.iv_thumb);
        // The thumbnail load is skipped when the bean has no thumb.
        if (!Helper.isEmpty(thumb)) {
            GlideLoader.loadRound(ivThumb, thumb, -1);
        }
        videoView.setUp(videoBean.getUrl());
        videoView.start();
    }

    @Override
    protected void requestBusiness() {

    }

    @Override
    public void onBackPressed() {
        // When the controller reports that it handled the back press, the activity stays open.
        if (MediaPlayerController.instance().backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardHelper.hideKeyboard(getWindow().getDecorView());
        MediaPlayerController.instance().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        // The player and view are released before super.onDestroy runs.
        MediaPlayerController.instance().releasePlayerAndView(this);
        super.onDestroy();
    }
}
