/*
 * Base view for charts with one left Y axis and one X axis, parameterised by data set type. Each
 * onDraw measures axis labels with the shared mPaint, derives the margins and plot size, then
 * draws the X axis with labels and optional highlight box, the Y axis with labels, gridlines and
 * any limit lines. Subclasses read mData and map entries to pixels through toPointX, toPointY and
 * toPoint. Those mappings use the margins and plot size from the most recent onDraw, so any
 * drawing that uses them must run after this class's onDraw. mPaint is reconfigured by every step,
 * so each step sets the style, color, width and size it needs.
 */
package com.belrania.lanch.rl.share.widget.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.belrania.lanch.rl.share.widget.charting.components.XAxis;
import com.belrania.lanch.rl.share.widget.charting.components.YAxis;
import com.belrania.lanch.rl.share.widget.charting.data.AxisEntry;
import com.belrania.lanch.rl.share.widget.charting.data.BaseDataSet;
import com.belrania.lanch.rl.share.widget.charting.data.ChartEntry;
import com.belrania.lanch.rl.share.widget.charting.listener.OnChartValueClickListener;
import com.belrania.lanch.rl.share.widget.charting.listener.OnChartXAxisClickListener;

import java.util.Collections;
import java.util.List;

public abstract class Chart<T extends BaseDataSet> extends ViewGroup {

    /**
     * Never null, since setData swaps null for an empty list.
     */
    List<T> mData = Collections.emptyList();

    /**
     * Plot geometry in pixels, recomputed at the start of each onDraw and zero before the first
     * one.
     */
    float mLeftMargin;
    float mRightMargin;
    float mTopMargin;
    float mBottomMargin;
    float mAxisWidth;
    float mAxisHeight;

    final YAxis mYAxisLeft;
    final XAxis mXAxis;

    Paint mPaint;
    /**
     * Scratch bounds shared by every text measurement; its contents hold only until the next
     * getTextBounds call.
     */
    private final Rect mTextRect = new Rect();

    /**
     * Stored for subclasses; nothing here invokes them.
     */
    OnChartValueClickListener mValueClickListener;
    OnChartXAxisClickListener mXAxisClickListener;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // ViewGroup skips onDraw by default; clearing this flag makes onDraw run.
        setWillNotDraw(false);
        mXAxis = new XAxis(context);
        mYAxisLeft = new YAxis(context);

        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        // A 14dp default that drawing later replaces with the axis text sizes.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics()));
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(2.0f);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child is given the same l, t, r, b this view received.
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).layout(l, t, r, b);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize gives the spec size under EXACTLY, the smaller of 50dp and the spec size
        // under AT_MOST, and 50dp under UNSPECIFIED. The suggested minimum can then raise either
        // dimension.
        int minSize = (int) dpToPx(50);
        setMeasuredDimension(Math.max(getSuggestedMinimumWidth(), resolveSize(minSize, widthMeasureSpec)),
                Math.max(getSuggestedMinimumHeight(), resolveSize(minSize, heightMeasureSpec)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When both axes have no labels, nothing is drawn, not even the axis lines.
        if (getYAxisLeft().getData().isEmpty() && getXAxis().getData().isEmpty()) return;

        mPaint.setTextSize(mXAxis.getTextSize());
        // The height of "Q" in the X labels' size is used as the single-line label height for the
        // bottom margin. mTextRect is overwritten later on each draw.
        mPaint.getTextBounds("Q", 0, 1, mTextRect);
        mPaint.setTextSize(mYAxisLeft.getTextSize());

        // 计算绘制区域布局参数
        mLeftMargin = mYAxisLeft.measureLongLabel(mPaint) + mYAxisLeft.getTextMargin();
        mRightMargin = dpToPx(16);
        mTopMargin = dpToPx(16);
        // The bottom margin fits one line of X labels: its height, the gap below the axis, padding
        // above and below for the highlight box, and 1dp more. The left margin above is the widest
        // Y label plus its gap.
        mBottomMargin = mTextRect.height() + mXAxis.getTextMargin() + mXAxis.getTextPadding() * 2 + dpToPx(1);
        mAxisWidth = getMeasuredWidth() - mLeftMargin - mRightMargin;
        // The Y axis space is taken off the plot height, so the lowest Y label sits that far above
        // the X axis. With height 400, bottom margin 40, top margin 32.5 and space 0, the plot is
        // 327.5 pixels tall.
        mAxisHeight = getMeasuredHeight() - mBottomMargin - mTopMargin - mYAxisLeft.getSpace();

        // Limit lines come last, so they paint over the axes and gridlines.
        drawXLine(canvas);
        drawLeftYLine(canvas);
        drawXLimitLine(canvas);
        drawYLimitLine(canvas);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getYAxisLeft() {
        return mYAxisLeft;
    }

    /**
     * The extra 0.5 rounds to nearest on a later int cast: at density 1.5, 50dp gives 75.5, which
     * onMeasure truncates to 75.
     */
    float dpToPx(float value) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return value * metrics.density + 0.5f;
    }

    private void drawXLine(Canvas canvas) {
        float x, textWidth;
        float startY = getHeight() - mBottomMargin;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mXAxis.getAxisLineColor());
        mPaint.setStrokeWidth(mXAxis.getLineSize());
        mPaint.setTextSize(mXAxis.getTextSize());
        // The X axis line runs from the Y axis to the view's full width, across the right margin.
        canvas.drawLine(mLeftMargin, startY, getWidth(), startY, mPaint);

        // Width of the longest X label, so every highlight box has the same width.
        float longLabel = mXAxis.measureLongLabel(mPaint);

        int count = mXAxis.getLabelCount();
        // Labels are evenly spaced: the first sits on the Y axis and the last at the plot's right
        // edge. A width of 300 with 4 labels puts them 100px apart; a single one sits on the axis.
        float interval = count > 1 ? mAxisWidth / (count - 1) : 0;
        float padding = mXAxis.getTextPadding();
        String text;
        // One data entry is read per label, so the X axis data must hold at least getLabelCount
        // entries.
        for (int i = 0; i < count; i++) {
            text = mXAxis.getData().get(i).getText();
            x = i * interval + mLeftMargin;

            // 绘制网格线
            if (i > 0 && mXAxis.isDrawGridLines()) {
                // Gridlines start at the second label because the first lies on the Y axis line.
                mPaint.setStrokeWidth(mXAxis.getGridLinesSize());
                mPaint.setPathEffect(mXAxis.getGridDashPathEffect());
                mPaint.setColor(mXAxis.getAxisLineColor());
                canvas.drawLine(x, 0, x, startY, mPaint);
                mPaint.setPathEffect(null);
            }

            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextSize(mXAxis.getTextSize());
            mPaint.getTextBounds(text, 0, text.length(), mTextRect);
            textWidth = mPaint.measureText(text);
            float textHeight = mTextRect.height();
            float top = Math.abs(mTextRect.top);

            float rectTextTop = startY + mXAxis.getTextMargin() + mXAxis.getTextPadding();
            int highlightIndex = mXAxis.getHighlightIndex();
            if (highlightIndex == i) {
                // The corner radius equals the box height. The box is centred on the tick, as wide
                // as the longest label, with padding on every side.
                float radius = textHeight + padding * 2;
                float rectLeft = mLeftMargin + (i * interval) - longLabel / 2;
                mPaint.setColor(mXAxis.getHighlightBackgroundColor());
                canvas.drawRoundRect(rectLeft - padding, rectTextTop - padding,
                        rectLeft + longLabel + padding, rectTextTop + textHeight + padding, radius, radius, mPaint);
            }

            // Shifts left by half this label's own width to centre it on the tick.
            x += -(textWidth / 2);
            mPaint.setColor(mXAxis.getHighlightIndex() == i ? mXAxis.getHighlightColor() : mXAxis.getTextColor());
            // Bounds top is negative above the baseline, so adding its magnitude puts the tops of
            // the glyphs at rectTextTop.
            canvas.drawText(text, x, rectTextTop + top, mPaint);
        }
    }

    /**
     * This uses the same geometry as the highlight box, but with this label's own width, measured
     * in the X labels' size. It depends on the margins and plot size of the last draw.
     */
    RectF getXAxisTextRect(int i, AxisEntry entry) {
        int count = mXAxis.getLabelCount();
        float interval = count > 1 ? mAxisWidth / (count - 1) : 0;
        mPaint.setTextSize(mXAxis.getTextSize());
        mPaint.getTextBounds(entry.getText(), 0, entry.getText().length(), mTextRect);
        float width = mPaint.measureText(entry.getText());
        float height = mTextRect.height();
        float padding = mXAxis.getTextPadding();

        float startY = getHeight() - mBottomMargin;
        float left = mLeftMargin + (i * interval) - width / 2;
        float top = startY + mXAxis.getTextMargin() + mXAxis.getTextPadding();

        // Leaves mPaint's size and color changed, and every drawing step sets both again before
        // use.
        mPaint.setColor(mXAxis.getHighlightBackgroundColor());
        return new RectF(left - padding, top - padding, left + width + padding, top + height + padding);
    }

    private void drawLeftYLine(Canvas canvas) {
        int yCount = mYAxisLeft.getLabelCount();
        // Y labels are spaced evenly from the top margin down over the plot height, with index 0
        // at the top. A plot 300 pixels tall with 4 labels puts them 100 pixels apart.
        float yInterval = yCount > 1 ? mAxisHeight / (yCount - 1) : 0;
        float startX = mLeftMargin;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mYAxisLeft.getAxisLineColor());
        mPaint.setStrokeWidth(mYAxisLeft.getLineSize());
        // The Y axis line runs from the top of the view down to the X axis.
        canvas.drawLine(startX, 0, startX, getHeight() - mBottomMargin, mPaint);

        float pointY;
        for (int i = yCount - 1; i >= 0; i--) {
            String text = mYAxisLeft.getData().get(i).getText();
            pointY = mTopMargin + yInterval * i;

            // 绘制网格线
            if (mYAxisLeft.getSpace() > 0 || i < yCount - 1) {
                // At the lowest label the gridline is skipped when the Y axis space is 0, because
                // it would lie on the X axis line. With space it sits above the X axis and is
                // drawn.
                if (mYAxisLeft.isDrawGridLines()) {
                    mPaint.setStrokeWidth(mYAxisLeft.getGridLinesSize());
                    mPaint.setColor(mYAxisLeft.getAxisLineColor());
                    mPaint.setPathEffect(mYAxisLeft.getGridDashPathEffect());
                    canvas.drawLine(mLeftMargin, pointY, getWidth(), pointY, mPaint);
                    mPaint.setPathEffect(null);
                }
            }

            mPaint.setPathEffect(null);
            mPaint.setTextSize(mYAxisLeft.getTextSize());
            mPaint.setColor(mYAxisLeft.getTextColor());
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.getTextBounds(text, 0, text.length(), mTextRect);
            float textWidth = mPaint.measureText(text);
            // Right-aligned against the axis with the text margin gap, and shifted down by half
            // the text height to centre it on the gridline.
            canvas.drawText(text, mLeftMargin - textWidth - mYAxisLeft.getTextMargin(), pointY + mTextRect.height() / 2, mPaint);
        }
    }

    private void drawXLimitLine(Canvas canvas) {
        if (mXAxis.getLimitLine() != null) {
            mPaint.setStrokeWidth(mXAxis.getLimitLine().getLineSize());
            mPaint.setColor(mXAxis.getLimitLine().getLineColor());
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setPathEffect(mXAxis.getLimitLine().getDashPathEffect());
            // The limit is in X data units and goes through the same mapping as entries.
            float pointX = toPointX(mXAxis.getLimitLine().getLimit());
            canvas.drawLine(pointX, 0, pointX, getHeight() - mBottomMargin, mPaint);
            mPaint.setPathEffect(null);
        }
    }

    private void drawYLimitLine(Canvas canvas) {
        if (mYAxisLeft.getLimitLine() != null) {
            mPaint.setStrokeWidth(mYAxisLeft.getLimitLine().getLineSize());
            mPaint.setColor(mYAxisLeft.getLimitLine().getLineColor());
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setPathEffect(mYAxisLeft.getLimitLine().getDashPathEffect());
            // The Y limit is mapped like entries, so it honours isDesc.
            float pointY = toPointY(mYAxisLeft.getLimitLine().getLimit());
            canvas.drawLine(mLeftMargin, pointY, getWidth(), pointY, mPaint);
            mPaint.setPathEffect(null);
        }
    }

    float toPointY(float y) {
        // Divides by data units per pixel. With minimum 0, range 100 and plot height 200, y = 25
        // maps to 50 pixels, and isDesc then returns 200 plus the top margin minus 50, otherwise
        // the top margin plus 50.
        y = (y - mYAxisLeft.getAxisMinimum()) / (mYAxisLeft.getAxisRange() / mAxisHeight);
        return mYAxisLeft.isDesc() ? mAxisHeight + mTopMargin - y : mTopMargin + y;
    }

    float toPointX(float x) {
        // Same scaling on the X axis: minimum 0, range 10 and width 300 put x = 5 at 150 pixels
        // right of the left margin.
        x = (x - mXAxis.getAxisMinimum()) / (mXAxis.getAxisRange() / mAxisWidth);
        return mLeftMargin + x;
    }

    PointF toPoint(ChartEntry entry) {
        float x = toPointX(entry.getX());
        float y = toPointY(entry.getY());
        return new PointF(x, y);
    }

    public void setData(List<T> data) {
        // postInvalidate schedules a redraw and may be called off the UI thread.
        mData = data == null ? Collections.emptyList() : data;
        postInvalidate();
    }

    public void setOnChartValueClickListener(OnChartValueClickListener listener) {
        mValueClickListener = listener;
    }

    public void setOnChartXAxisClickListener(OnChartXAxisClickListener listener) {
        mXAxisClickListener = listener;
    }
}
