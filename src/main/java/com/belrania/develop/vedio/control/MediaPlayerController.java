package com.belrania.develop.vedio.control;

import android.app.Activity;
import android.content.Context;
import android.view.Surface;

import com.belrania.develop.vedio.media.ExoMediaPlayer;
import com.belrania.develop.vedio.view.VideoView;

/**
 * The one player of the process: the VideoView that plays now, its state, and the player that
 * renders into that view's surface. A view that starts takes the player from the one before.
 */
public class MediaPlayerController implements ExoMediaPlayer.Listener {

    public interface OnOrientationChangeListener {
        void onOrientationChange(VideoView videoView, int orientation);
    }

    private static MediaPlayerController instance;

    private ExoMediaPlayer mediaPlayer;
    private VideoView currentVideoView;
    private VideoView.State state = VideoView.State.IDLE;
    private OnOrientationChangeListener onOrientationChangeListener;
    private boolean prepared;

    public static synchronized MediaPlayerController instance() {
        if (instance == null) {
            instance = new MediaPlayerController();
        }
        return instance;
    }

    public void setMediaPlayer(ExoMediaPlayer player) {
        if (mediaPlayer != null && mediaPlayer != player) {
            mediaPlayer.release();
        }
        mediaPlayer = player;
        mediaPlayer.setListener(this);
    }

    public void setOnOrientationChangeListener(OnOrientationChangeListener listener) {
        this.onOrientationChangeListener = listener;
    }

    public void onOrientationChanged(VideoView videoView, int orientation) {
        if (videoView == currentVideoView && onOrientationChangeListener != null) {
            onOrientationChangeListener.onOrientationChange(videoView, orientation);
        }
    }

    public VideoView getCurrentVideoView() {
        return currentVideoView;
    }

    public Object getCurrentData() {
        return currentVideoView == null ? null : currentVideoView.getData();
    }

    public VideoView.State getState() {
        return state;
    }

    /**
     * Plays the view: resumes it when it is the paused or finished current one, else opens its
     * source in place of whatever played before.
     */
    public void play(VideoView videoView) {
        if (videoView == currentVideoView && (state == VideoView.State.PAUSED || state == VideoView.State.COMPLETED)) {
            if (prepared) {
                player(videoView.getContext()).start();
                setState(VideoView.State.PLAYING);
            } else {
                setState(VideoView.State.PREPARING);
            }
            return;
        }
        if (currentVideoView != null && currentVideoView != videoView) {
            currentVideoView.onStateChanged(VideoView.State.IDLE);
        }
        currentVideoView = videoView;
        ExoMediaPlayer player = player(videoView.getContext());
        player.setSurface(videoView.getSurface());
        prepared = false;
        setState(VideoView.State.PREPARING);
        player.open(videoView.getDataSourceObject());
    }

    /**
     * Moves the playback, as it is, to another view (a tiny window or back to its parent).
     */
    public void handOver(VideoView videoView) {
        if (currentVideoView != null && currentVideoView != videoView) {
            currentVideoView.onStateChanged(VideoView.State.IDLE);
        }
        currentVideoView = videoView;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(videoView.getSurface());
        }
        videoView.onStateChanged(state);
    }

    public void onSurfaceChanged(VideoView videoView, Surface surface) {
        if (videoView == currentVideoView && mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void pause() {
        if (state == VideoView.State.PLAYING || state == VideoView.State.PREPARING) {
            if (mediaPlayer != null) mediaPlayer.pause();
            setState(VideoView.State.PAUSED);
        }
    }

    /**
     * Back closes a tiny window when one plays; false lets the screen handle it.
     */
    public boolean backPress() {
        if (currentVideoView != null && currentVideoView.getWindowType() == VideoView.WindowType.TINY) {
            currentVideoView.closeTinyWindow();
            return true;
        }
        return false;
    }

    /**
     * Stops and frees the player, resets the view that played and removes a tiny window from
     * the given screen.
     */
    public void releasePlayerAndView(Context context) {
        VideoView view = currentVideoView;
        currentVideoView = null;
        state = VideoView.State.IDLE;
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (view != null) {
            view.onStateChanged(VideoView.State.IDLE);
            if (view.getWindowType() == VideoView.WindowType.TINY && context instanceof Activity) {
                view.removeFromWindow();
            }
        }
    }

    @Override
    public void onPrepared() {
        prepared = true;
        if (state == VideoView.State.PREPARING) {
            mediaPlayer.start();
            setState(VideoView.State.PLAYING);
        }
    }

    @Override
    public void onCompletion() {
        setState(VideoView.State.COMPLETED);
    }

    @Override
    public void onError(String message) {
        setState(VideoView.State.ERROR);
    }

    private ExoMediaPlayer player(Context context) {
        if (mediaPlayer == null) {
            setMediaPlayer(new ExoMediaPlayer(context));
        }
        return mediaPlayer;
    }

    private void setState(VideoView.State state) {
        this.state = state;
        if (currentVideoView != null) {
            currentVideoView.onStateChanged(state);
        }
    }
}
