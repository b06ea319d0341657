package com.belrania.develop.vedio.inter;

import com.belrania.develop.vedio.view.VideoView;

/**
 * Tells whether a VideoView shows the item the player is playing.
 */
public interface Comparator {
    boolean compare(VideoView videoView);
}
