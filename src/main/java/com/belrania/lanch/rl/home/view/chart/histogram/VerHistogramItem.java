package com.belrania.lanch.rl.home.view.chart.histogram;

import java.util.List;

/**
 * One row of the chart: its title and the stacked parts of its bar, with a tag for the caller.
 */
public class VerHistogramItem {
    private final String title;
    List<VerHistogramValue> values;
    private Object tag;

    public VerHistogramItem(String title, List<VerHistogramValue> values) {
        this.title = title;
        this.values = values;
    }

    public String getTitle() {
        return title;
    }

    public List<VerHistogramValue> getValues() {
        return values;
    }

    public double getTotal() {
        double total = 0;
        for (VerHistogramValue value : values) {
            total += value.getValue();
        }
        return total;
    }

    public Object getTag() {
        return tag;
    }

    public VerHistogramItem setTag(Object tag) {
        this.tag = tag;
        return this;
    }
}
