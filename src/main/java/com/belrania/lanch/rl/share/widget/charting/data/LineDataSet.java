/*
 * Adds drawing style to a series of points: a colour that defaults to Color.BLUE and a line width
 * that defaults to 2, both changeable after creation. The points themselves are held by
 * BaseDataSet.
 */
package com.belrania.lanch.rl.share.widget.charting.data;

import android.graphics.Color;

import java.util.List;

/**
 * A line of a line chart, with its colour and width.
 */
public class LineDataSet extends BaseDataSet {
    private int lineColor = Color.BLUE;
    private float lineSize = 2f;

    public LineDataSet(List<ChartEntry> data) {
        super(data);
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public float getLineSize() {
        return lineSize;
    }

    public void setLineSize(float lineSize) {
        this.lineSize = lineSize;
    }
}
