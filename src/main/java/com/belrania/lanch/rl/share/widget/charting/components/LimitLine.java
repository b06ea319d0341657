/*
 * Describes a horizontal or vertical reference line at a fixed value: its position, width, color
 * and optional dash pattern. It defaults to a 2-unit black solid line; setDashedLine(true)
 * switches to 8-unit dashes and gaps, and false sets the dash effect back to null for a solid
 * line.
 */
package com.belrania.lanch.rl.share.widget.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

public class LimitLine {

    private float mLineSize = 2f;
    private int mLineColor = Color.BLACK;
    private float mLimit;
    private DashPathEffect mDashPathEffect;

    public LimitLine(float limit) {
        this.mLimit = limit;
    }

    public float getLineSize() {
        return mLineSize;
    }

    public void setLineSize(float size) {
        this.mLineSize = size;
    }

    public int getLineColor() {
        return mLineColor;
    }

    public void setLineColor(int color) {
        this.mLineColor = color;
    }

    public float getLimit() {
        return mLimit;
    }

    public void setLimit(float limit) {
        this.mLimit = limit;
    }

    /**
     * The dash array alternates on and off lengths, here 8 each.
     */
    public void setDashedLine(boolean dashed) {
        if (dashed) {
            mDashPathEffect = new DashPathEffect(new float[]{8, 8}, 0f);
        } else {
            mDashPathEffect = null;
        }
    }

    public DashPathEffect getDashPathEffect() {
        return mDashPathEffect;
    }

}
