package com.belrania.lanch.rl.guard.module.home.activity;

import com.belrania.develop.design.lifecycle.LonHViewMode;
import com.belrania.develop.vedio.control.MediaPlayerController;
import com.belrania.lanch.rl.share.base.BaseLifecycleNavigationActivity;

/**
 * A toolbar screen with a view model whose videos play through the shared player: Back goes to
 * the player first, leaving pauses it and closing releases it.
 */
public abstract class VideoActivity<T extends LonHViewMode> extends BaseLifecycleNavigationActivity<T> {

    @Override
    public void onBackPressed() {
        if (MediaPlayerController.instance().backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MediaPlayerController.instance().pause();
    }

    @Override
    protected void onDestroy() {
        MediaPlayerController.instance().releasePlayerAndView(this);
        super.onDestroy();
    }
}
