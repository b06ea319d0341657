/*
 * Holds one chart axis's labels and drawing settings (text, axis line, grid, highlight, limit
 * line) and derives the axis bounds from the label values. Sizes are kept in pixels, converted
 * from dp in the constructor with the application context's display metrics. setData computes the
 * minimum, maximum and range from the entries; setAxisMinimum and setAxisMaximum override one
 * bound and recompute the range, so they must be called after setData, since a later non-empty
 * setData replaces both bounds.
 */
package com.belrania.lanch.rl.share.widget.charting.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.TypedValue;

import com.belrania.lanch.rl.share.widget.charting.data.AxisEntry;

import java.util.Collections;
import java.util.List;

public class BaseAxis {

    private Context mContext;

    /**
     * 文字颜色
     */
    private int mTextColor = Color.BLACK;
    /**
     * 文字大小
     */
    private float mTextSize;
    /**
     * 坐标轴文字与坐标轴的距离
     */
    private float mTextPadding;
    /**
     * 坐标轴文字内边距
     */
    private float mTextMargin;
    /**
     * 坐标轴颜色
     */
    private int mAxisLineColor = Color.BLACK;
    /**
     * 坐标轴粗细
     */
    private float mLineSize;
    /**
     * 网格线颜色
     */
    private int mGridLineColor = Color.BLACK;
    /**
     * 网格线粗细
     */
    private float mGridLinesSize;
    /**
     * 坐标轴最大值
     */
    private float mAxisMaximum;
    /**
     * 坐标轴最小值
     */
    private float mAxisMinimum;
    /**
     * 坐标轴跨度值
     */
    private float mAxisRange;
    /**
     * 网格线虚线
     */
    private DashPathEffect mGridDashPathEffect;
    /**
     * 间距
     */
    private float space;
    /**
     * 是否绘制网格线
     */
    private boolean mDrawGridLines;
    /**
     * Starts at -1, outside every label index, so no label is highlighted until one is set.
     */
    private int mHighlightIndex = -1;
    private int mHighlightBackgroundColor = Color.BLUE;
    private int mHighlightColor = Color.WHITE;

    /**
     * Never null: setData replaces a null list with the empty list.
     */
    private List<AxisEntry> mData = Collections.emptyList();

    private LimitLine mLimitLine;

    private boolean desc = true;

    public BaseAxis(Context context) {
        this.mContext = context.getApplicationContext();

        mTextSize = dpToPx(14);
        mTextMargin = dpToPx(8);
        mTextPadding = dpToPx(4);
        mLineSize = dpToPx(1);
        mGridLinesSize = dpToPx(1);
    }

    /**
     * Converts density-independent pixels to pixels, e.g. 14dp at density 2 is 28px.
     */
    private float dpToPx(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    /**
     * The list is kept as given, not copied, so later changes to it are seen by getData but do not
     * update the bounds.
     */
    public void setData(List<AxisEntry> data) {
        mData = (null == data) ? Collections.<AxisEntry>emptyList() : data;
        // An empty list leaves the previous minimum, maximum and range unchanged.
        if (mData.size() > 0) {
            // Starting from the opposite extremes lets the first entry set both bounds; for values
            // 3, -2 and 7 the maximum is 7, the minimum -2 and the range 9.
            mAxisMaximum = -Float.MAX_VALUE;
            mAxisMinimum = Float.MAX_VALUE;

            for (AxisEntry entry : mData) {
                mAxisMaximum = Math.max(entry.getValue(), mAxisMaximum);
                mAxisMinimum = Math.min(entry.getValue(), mAxisMinimum);
            }

            mAxisRange = Math.abs(mAxisMaximum - mAxisMinimum);
        }
    }

    public List<AxisEntry> getData() {
        return mData;
    }

    /**
     * @return 返回最长的label文本宽度
     */
    public float measureLongLabel(Paint paint) {
        // Width in pixels with the given paint; 0 when there are no labels.
        float longTxtLength = 0;
        for (AxisEntry entry : mData) {
            longTxtLength = Math.max(longTxtLength, paint.measureText(entry.getText()));
        }
        return longTxtLength;
    }

    /**
     * 返回轴上最长的字符文本
     */
    public String getLongLabel() {
        // Compares character counts, not drawn widths, skips null texts, keeps the first of
        // equally long labels, and returns "" when there are none.
        String s = "";
        String tempStr = "";
        for (int i = 0; i < mData.size(); i++) {
            tempStr = mData.get(i).getText();
            if (tempStr != null && s.length() < tempStr.length()) {
                s = tempStr;
            }
        }
        return s;
    }

    /**
     * @return 返回轴的显示个数
     */
    public int getLabelCount() {
        return mData.size();
    }

    //----------Setter Getter---------
    public void setTextColor(int mTextColor) {
        this.mTextColor = mTextColor;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextSize(float mTextSize) {
        this.mTextSize = mTextSize;
    }

    public float getTextMargin() {
        return mTextMargin;
    }

    public void setTextMargin(float mTextMargin) {
        this.mTextMargin = mTextMargin;
    }

    public float getTextPadding() {
        return mTextPadding;
    }

    public void setTextPadding(float mTextPadding) {
        this.mTextPadding = mTextPadding;
    }

    public void setAxisLineColor(int mAxisLineColor) {
        this.mAxisLineColor = mAxisLineColor;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setGridLineColor(int mGridLineColor) {
        this.mGridLineColor = mGridLineColor;
    }

    public int getGridLineColor() {
        return mGridLineColor;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    /**
     * The range is the absolute difference, so it stays non-negative even if the minimum is set
     * above the maximum.
     */
    public void setAxisMinimum(float mAxisMinimum) {
        this.mAxisMinimum = mAxisMinimum;
        mAxisRange = Math.abs(mAxisMaximum - mAxisMinimum);
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public void setAxisMaximum(float mAxisMaximum) {
        this.mAxisMaximum = mAxisMaximum;
        mAxisRange = Math.abs(mAxisMaximum - mAxisMinimum);
    }

    public float getAxisRange() {
        return mAxisRange;
    }

    public float getLineSize() {
        return mLineSize;
    }

    public void setLineSize(float mLineSize) {
        this.mLineSize = mLineSize;
    }

    /**
     * Dashed grid lines use 8-unit dashes with 8-unit gaps, starting at phase 0; null gives solid
     * lines.
     */
    public void setGridDashedLine(boolean dashed) {
        if (dashed) {
            mGridDashPathEffect = new DashPathEffect(new float[]{8, 8}, 0f);
        } else {
            mGridDashPathEffect = null;
        }
    }

    public DashPathEffect getGridDashPathEffect() {
        return mGridDashPathEffect;
    }

    public boolean isDrawGridLines() {
        return mDrawGridLines;
    }

    public void setDrawGridLines(boolean mDrawGridLines) {
        this.mDrawGridLines = mDrawGridLines;
    }

    public int getHighlightIndex() {
        return mHighlightIndex;
    }

    public void setHighlightIndex(int mHighlightIndex) {
        this.mHighlightIndex = mHighlightIndex;
    }

    public int getHighlightBackgroundColor() {
        return mHighlightBackgroundColor;
    }

    public void setHighlightBackgroundColor(int mHighlightBackgroundColor) {
        this.mHighlightBackgroundColor = mHighlightBackgroundColor;
    }

    public int getHighlightColor() {
        return mHighlightColor;
    }

    public void setHighlightColor(int mHighlightColor) {
        this.mHighlightColor = mHighlightColor;
    }

    public LimitLine getLimitLine() {
        return mLimitLine;
    }

    public void setLimitLine(LimitLine limitLine) {
        mLimitLine = limitLine;
    }

    public void setGridLinesSize(float mGridLinesSize) {
        this.mGridLinesSize = mGridLinesSize;
    }

    public float getGridLinesSize() {
        return mGridLinesSize;
    }

    public boolean isDesc() {
        return desc;
    }

    public void setDesc(boolean desc) {
        this.desc = desc;
    }

    public float getSpace() {
        return space;
    }

    public void setSpace(float space) {
        this.space = space;
    }
}
