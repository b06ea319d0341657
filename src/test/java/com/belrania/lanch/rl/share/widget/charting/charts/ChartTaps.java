/*
 * Simulates a user tapping a drawn chart where a data point or an X-axis label appears. Each tap
 * first draws the chart into an offscreen bitmap so that the chart's value-to-pixel conversions
 * have been worked out. It then dispatches a down and up pair at the converted spot.
 */
package com.belrania.lanch.rl.share.widget.charting.charts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.belrania.lanch.rl.share.widget.charting.data.LineDataSet;

import java.util.List;

/**
 * Test helper: a user's taps on a drawn chart, at the places the chart draws a point or an X label.
 */
public class ChartTaps {

    public static List<LineDataSet> lines(LineChart chart) {
        return chart.mData;
    }

    public static void tapPoint(LineChart chart, float x, float y) {
        draw(chart);
        tap(chart, chart.toPointX(x), chart.toPointY(y));
    }

    public static void tapXLabel(Chart<?> chart, int index) {
        draw(chart);
        // The label rectangle is asked for with the axis data at that index, so index must lie
        // within the X axis data.
        RectF label = chart.getXAxisTextRect(index, chart.getXAxis().getData().get(index));
        tap(chart, label.centerX(), label.centerY());
    }

    private static void draw(Chart<?> chart) {
        // The chart must already be laid out; Bitmap.createBitmap throws IllegalArgumentException
        // for a zero width or height.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void tap(Chart<?> chart, float x, float y) {
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Both events share one down time, and the up comes 50 ms later. That is well under the
        // long-press timeout, so the pair reads as a tap.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
