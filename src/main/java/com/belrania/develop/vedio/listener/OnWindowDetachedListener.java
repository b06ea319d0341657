package com.belrania.develop.vedio.listener;

import com.belrania.develop.vedio.view.VideoView;

/**
 * Told when a playing VideoView leaves its window (scrolled out of a list or pager).
 */
public interface OnWindowDetachedListener {
    void onDetached(VideoView videoView);
}
