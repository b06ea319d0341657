package com.belrania.develop.vedio.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The controls laid over a VideoView: told of each state of the playback.
 */
public abstract class AbsControlPanel extends FrameLayout {

    protected VideoView videoView;

    public AbsControlPanel(Context context) {
        super(context);
    }

    void attach(VideoView videoView) {
        this.videoView = videoView;
    }

    public abstract void onStateChanged(VideoView.State state);
}
