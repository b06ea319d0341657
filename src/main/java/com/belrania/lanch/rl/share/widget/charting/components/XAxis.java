/*
 * An axis for horizontal labels with all behaviour inherited from BaseAxis.
 */
package com.belrania.lanch.rl.share.widget.charting.components;

import android.content.Context;

public class XAxis extends BaseAxis {

    public XAxis(Context context) {
        super(context);
    }
}
