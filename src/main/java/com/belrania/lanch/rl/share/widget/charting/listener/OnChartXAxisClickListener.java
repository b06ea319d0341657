/*
 * Called with the x-axis label entry that was tapped.
 */
package com.belrania.lanch.rl.share.widget.charting.listener;

import com.belrania.lanch.rl.share.widget.charting.data.AxisEntry;

public interface OnChartXAxisClickListener {
    void onClick(AxisEntry entry);
}
