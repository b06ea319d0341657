/*
 * Called with a tapped chart point and two float positions that the chart supplies.
 */
package com.belrania.lanch.rl.share.widget.charting.listener;

import com.belrania.lanch.rl.share.widget.charting.data.ChartEntry;

public interface OnChartValueClickListener {
    void onClick(ChartEntry entry, float x, float y);
}
