package com.belrania.lanch.rl.share.widget.rotation.indicator.slidebar;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * The mark an indicator draws on its selected tab.
 */
public interface ScrollBar {
    enum Gravity {
        /**
         * Behind the tab, centred on it.
         */
        CENTENT_BACKGROUND
    }

    Gravity getGravity();

    /**
     * Draws the mark for the selected tab, whose bounds are given.
     */
    void draw(Canvas canvas, Rect tabBounds);
}
