package com.belrania.lanch.rl.guard.module.home.view.indicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The guard home's indicator view (see the share rotation indicator).
 */
public class FixedIndicatorView extends com.belrania.lanch.rl.share.widget.rotation.indicator.FixedIndicatorView implements Indicator {
    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
