package com.belrania.lanch.rl.share.widget.charting.data;

import java.util.List;

/**
 * The points of one series of a chart.
 */
public abstract class BaseDataSet {
    private final List<ChartEntry> data;

    protected BaseDataSet(List<ChartEntry> data) {
        this.data = data;
    }

    public List<ChartEntry> getData() {
        return data;
    }
}
