package com.belrania.lanch.rl.guard.module.home.view.indicator.slidebar;

import android.content.Context;

/**
 * The guard home's name of the one-colour mark (see the share rotation indicator).
 */
public class ColorBar extends com.belrania.lanch.rl.share.widget.rotation.indicator.slidebar.ColorBar implements ScrollBar {
    public ColorBar(Context context, int color, int height, Gravity gravity) {
        super(context, color, height, gravity);
    }
}
