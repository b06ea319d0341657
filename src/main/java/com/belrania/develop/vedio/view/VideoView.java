/*
 * Every playback goes through the one MediaPlayerController instance. start asks it to play this
 * view, the TextureView callbacks pass it the current Surface or null, and configuration changes
 * pass it the new orientation. States reach the panel through onStateChanged. Attach and detach
 * drive the tiny window: when a current NORMAL view detaches while active, it goes to the detach
 * listener, and otherwise the player is released. When the parent of a current TINY view
 * reattaches, that tiny view closes and hands playback back. Each view compares itself with the
 * controller's current view before acting.
 */
package com.belrania.develop.vedio.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belrania.develop.vedio.control.MediaPlayerController;
import com.belrania.develop.vedio.listener.OnWindowDetachedListener;

/**
 * A video on the page: its source, its data, its control panel and the surface the shared
 * player draws into. A tiny window is another VideoView laid over the screen that takes the
 * playback from its parent view and gives it back when the parent shows again.
 */
public class VideoView extends FrameLayout implements TextureView.SurfaceTextureListener {

    public enum WindowType {NORMAL, TINY}

    public enum State {IDLE, PREPARING, PLAYING, PAUSED, COMPLETED, ERROR}

    private Object dataSource;
    private Object data;
    private WindowType windowType = WindowType.NORMAL;
    private AbsControlPanel controlPanel;
    /**
     * Set only for a tiny window; it names the view that gets playback back when the tiny window
     * closes.
     */
    private VideoView parentVideoView;
    private OnWindowDetachedListener onWindowDetachedListener;
    /**
     * Non-null only between onSurfaceTextureAvailable and onSurfaceTextureDestroyed.
     */
    private Surface surface;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        // The texture is the first child, so a control panel added later draws above it.
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setUp(String url) {
        setUp(url, WindowType.NORMAL, null);
    }

    public void setUp(Object dataSource, WindowType windowType, Object data) {
        this.dataSource = dataSource;
        this.windowType = windowType;
        this.data = data;
    }

    public Object getDataSourceObject() {
        return dataSource;
    }

    public Object getData() {
        return data;
    }

    public WindowType getWindowType() {
        return windowType;
    }

    public void setControlPanel(AbsControlPanel panel) {
        // The old panel is removed so only one panel child exists at a time.
        if (controlPanel != null) {
            removeView(controlPanel);
        }
        controlPanel = panel;
        panel.attach(this);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        MediaPlayerController controller = MediaPlayerController.instance();
        // A new panel starts in the controller's state only if this view is the current one; any
        // other view's panel starts at IDLE.
        panel.onStateChanged(controller.getCurrentVideoView() == this ? controller.getState() : State.IDLE);
    }

    public AbsControlPanel getControlPanel() {
        return controlPanel;
    }

    public void setParentVideoView(VideoView parentVideoView) {
        this.parentVideoView = parentVideoView;
    }

    public void setOnWindowDetachedListener(OnWindowDetachedListener listener) {
        this.onWindowDetachedListener = listener;
    }

    public void start() {
        MediaPlayerController.instance().play(this);
    }

    public Surface getSurface() {
        return surface;
    }

    public void onStateChanged(State state) {
        // With no panel set, the state is dropped.
        if (controlPanel != null) {
            controlPanel.onStateChanged(state);
        }
    }

    /**
     * Lays this view over the screen with the given place and size and moves the playback to it.
     */
    public void startTinyWindow(FrameLayout.LayoutParams params) {
        Activity activity = activity(getContext());
        // Without an Activity in the context chain, no tiny window is opened.
        if (activity == null) return;
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Walks backwards so removing child i does not shift the children still to visit; any
        // VideoView already laid directly on the content, such as an earlier tiny window, is
        // removed.
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (content.getChildAt(i) instanceof VideoView) {
                content.removeViewAt(i);
            }
        }
        // Marked TINY before it is added, so its later detach returns early in
        // onDetachedFromWindow instead of releasing the player, and a reattaching parent can
        // recognise it.
        windowType = WindowType.TINY;
        content.addView(this, params);
        MediaPlayerController.instance().handOver(this);
    }

    /**
     * Closes the tiny window: the playback goes back to the parent view when it shows, else it
     * stops.
     */
    public void closeTinyWindow() {
        removeFromWindow();
        MediaPlayerController controller = MediaPlayerController.instance();
        // isAttachedToWindow is already true inside the parent's own onAttachedToWindow, so a
        // parent that reattaches gets playback back. If the parent is gone and another view is
        // current, nothing is released.
        if (parentVideoView != null && parentVideoView.isAttachedToWindow()) {
            controller.handOver(parentVideoView);
        } else if (controller.getCurrentVideoView() == this) {
            controller.releasePlayerAndView(getContext());
        }
    }

    public void removeFromWindow() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        VideoView current = MediaPlayerController.instance().getCurrentVideoView();
        // Example: the parent scrolls out and its listener opens a tiny window; when the parent
        // scrolls back and reattaches, this closes the tiny window.
        if (current != null && current != this && current.windowType == WindowType.TINY && current.parentVideoView == this) {
            current.closeTinyWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MediaPlayerController controller = MediaPlayerController.instance();
        // Only the current NORMAL view acts; tiny windows and views that are not current do
        // nothing on detach.
        if (controller.getCurrentVideoView() != this || windowType != WindowType.NORMAL) return;
        State state = controller.getState();
        // Only PREPARING, PLAYING or PAUSED with a listener set goes to the listener; IDLE,
        // COMPLETED, ERROR, or no listener, releases the player.
        if (onWindowDetachedListener != null && (state == State.PLAYING || state == State.PAUSED || state == State.PREPARING)) {
            onWindowDetachedListener.onDetached(this);
        } else {
            controller.releasePlayerAndView(getContext());
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MediaPlayerController.instance().onOrientationChanged(this, newConfig.orientation);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // A new Surface wraps each texture that becomes available.
        surface = new Surface(texture);
        MediaPlayerController.instance().onSurfaceChanged(this, surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The controller is told of the loss before the field is cleared; returning true lets
        // TextureView release the SurfaceTexture.
        MediaPlayerController.instance().onSurfaceChanged(this, null);
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    private static Activity activity(Context context) {
        // Unwraps base contexts until an Activity is found; a chain ending at a non-wrapper gives
        // null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
