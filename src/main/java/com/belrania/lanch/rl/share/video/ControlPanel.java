/*
 * Overlays a VideoView with a cover, a play/pause button, a loading spinner, error text and a
 * close button, and drives playback from taps. The player reports each state through
 * onStateChanged, which stores it and sets every overlay view from that state alone. The stored
 * state then decides what a tap on the panel does. Pausing goes through the shared
 * MediaPlayerController, while starting goes through the attached videoView.
 */
package com.belrania.lanch.rl.share.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.belrania.develop.vedio.control.MediaPlayerController;
import com.belrania.develop.vedio.view.AbsControlPanel;
import com.belrania.develop.vedio.view.VideoView;
import com.belrania.lanch.rl.share.R;

/**
 * The app's video controls: the cover (iv_thumb) until the video plays, a play/pause button, a
 * spinner while it loads, a message when it can't play, and a close button on a tiny window.
 */
public class ControlPanel extends AbsControlPanel {

    private final View thumb;
    private final ImageView play;
    private final View loading;
    private final View error;
    private final View close;
    /**
     * Starts as IDLE, so the first tap tries to start playback before any state has been reported.
     */
    private VideoView.State state = VideoView.State.IDLE;

    public ControlPanel(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_rl_share_video_control_panel, this, true);
        thumb = findViewById(R.id.iv_thumb);
        play = findViewById(R.id.iv_rl_share_video_play);
        loading = findViewById(R.id.pb_rl_share_video_loading);
        error = findViewById(R.id.tv_rl_share_video_error);
        close = findViewById(R.id.iv_rl_share_video_close);
        // A tap pauses while playing and is ignored while preparing, so no second start is issued.
        // In every other state it starts playback, which needs an attached videoView.
        setOnClickListener(v -> {
            if (state == VideoView.State.PLAYING) {
                MediaPlayerController.instance().pause();
            } else if (videoView != null && state != VideoView.State.PREPARING) {
                videoView.start();
            }
        });
        close.setOnClickListener(v -> {
            if (videoView != null) videoView.closeTinyWindow();
        });
    }

    @Override
    public void onStateChanged(VideoView.State state) {
        this.state = state;
        // The cover hides only while frames are on screen, that is while playing or paused; it
        // shows in every other state.
        boolean showing = state == VideoView.State.PLAYING || state == VideoView.State.PAUSED;
        thumb.setVisibility(showing ? GONE : VISIBLE);
        loading.setVisibility(state == VideoView.State.PREPARING ? VISIBLE : GONE);
        error.setVisibility(state == VideoView.State.ERROR ? VISIBLE : GONE);
        // The button gives way to the spinner while preparing. It shows the pause icon and the
        // selected state only while playing.
        play.setVisibility(state == VideoView.State.PREPARING ? GONE : VISIBLE);
        play.setImageResource(state == VideoView.State.PLAYING ? R.mipmap.icon_rl_share_video_pause : R.mipmap.icon_rl_share_video_play);
        play.setSelected(state == VideoView.State.PLAYING);
        // The close button shows only in a tiny window. This runs only on a state change, so a
        // window change alone doesn't update it.
        close.setVisibility(videoView != null && videoView.getWindowType() == VideoView.WindowType.TINY ? VISIBLE : GONE);
    }
}
