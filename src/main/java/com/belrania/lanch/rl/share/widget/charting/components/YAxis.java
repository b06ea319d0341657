/*
 * An axis for vertical labels with all behaviour inherited from BaseAxis.
 */
package com.belrania.lanch.rl.share.widget.charting.components;

import android.content.Context;

public class YAxis extends BaseAxis {
    public YAxis(Context context) {
        super(context);
    }
}
