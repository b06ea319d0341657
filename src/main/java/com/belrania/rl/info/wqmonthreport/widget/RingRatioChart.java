/*
 * Draws a ring chart: a light background ring, then a coloured arc for each share laid end to end,
 * plus optional centred text. setData stores the list of shares and the text, builds the text
 * paint only when there is text, and requests a redraw. onDraw then sizes the ring to the smaller
 * side of the view. Nothing is drawn until setData has given a non-empty list and the view has a
 * positive width and height. Ring thickness comes from the ringWidth attribute, and is 10 when
 * that attribute is not set.
 */
package com.belrania.rl.info.wqmonthreport.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.belrania.rl.info.R;

import java.util.List;

public class RingRatioChart extends View {

    private static final String TAG = "RingRatioChart";

    private Paint mPaint;
    private Paint mTextPaint;
    private Rect mTextRect;

    /**
     * Used both as the stroke width and as the inset of the ring's radius from half the view's
     * smaller side.
     */
    private int ringWidth = 10;

    private RectF oval = new RectF();

    private int bgColor;
    private int radius;

    public RingRatioChart(Context context) {
        super(context);
        init(context, null);
    }

    public RingRatioChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);

    }

    public RingRatioChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context ctx, AttributeSet attrs) {
        // With null attrs, as from the one-argument constructor, the lookup finds no value and the
        // default of 10 is kept.
        TypedArray tarr = ctx.obtainStyledAttributes(attrs, R.styleable.RingRationChartView);
        ringWidth = tarr.getInteger(R.styleable.RingRationChartView_ringWidth, ringWidth);
        Log.d(TAG, " init ringWidth = " + ringWidth);
        tarr.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);

        bgColor = Color.parseColor("#F9F9F9");
    }

    public static class RingRatioChartData {
        /**
         * Share of the full circle out of 100, so 25 gives a 90 degree arc.
         */
        private double percent;
        private int color = Color.parseColor("#FF0000");

        public RingRatioChartData(double percent, int color) {
            this.percent = percent;
            this.color = color;
        }

        public double getPercent() {
            return percent;
        }

        public void setPercent(double percent) {
            this.percent = percent;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }

    public static class RingRatioChartCenterText {
        private String text;

        private int color;
        private int textSize;

        public RingRatioChartCenterText(String text, int color, int textSize) {
            this.text = text;
            this.color = color;
            this.textSize = textSize;
        }

        public String getText() {
            return text;
        }

        public int getColor() {
            return color;
        }

        public int getTextSize() {
            return textSize;
        }
    }

    private List<RingRatioChartData> data;
    private RingRatioChartCenterText textObj;

    public void setData(List<RingRatioChartData> data, RingRatioChartCenterText textObj) {
        this.data = data;
        this.textObj = textObj;
        if (textObj != null && !TextUtils.isEmpty(textObj.text)) {
            mTextPaint = new Paint();
            mTextPaint.setColor(textObj.color);
            mTextPaint.setAntiAlias(true);
            mTextPaint.setStyle(Paint.Style.FILL);
            mTextPaint.setStrokeWidth(12);
            mTextPaint.setTextSize(textObj.textSize);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
        }
        // postInvalidate lets setData be called from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data != null && data.size() > 0) {

            int width = getWidth();
            int height = getHeight();
            Log.d(TAG, " onDraw width = " + width + " height = " + height);

            if (width > 0 && height > 0) {
                // For a 200 by 150 view with ringWidth 10, radius is 75 - 10 = 65, and the oval
                // spans 35 to 165 across and 10 to 140 down. The stroke is centred on that path,
                // so its outer edge, at 70 from the centre, stays inside the view.
                radius = Math.min(width, height) / 2 - ringWidth;

                int centerX = width / 2;
                int centerY = height / 2;
                oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius); // 用于定义的圆弧的形状和大小的界限

                mPaint.setColor(bgColor);
                mPaint.setStrokeWidth(ringWidth);
                // A full circle in the background colour is drawn first, so any part not covered
                // by data stays visible as an empty track.
                canvas.drawArc(oval, 0, 360, false, mPaint);

                // -90 degrees starts the first arc at the top, and the arcs then run clockwise in
                // list order.
                double startAngel = -90d;
                for (RingRatioChartData datum : data) {
                    double sweepAngel = datum.getPercent() / 100f * 360f;
                    Log.d(TAG, "startAngel = " + startAngel + " sweepAngel " + sweepAngel);
                    mPaint.setColor(datum.getColor());
                    // Start and sweep are rounded to whole degrees only for drawing, while the
                    // running start keeps the exact sum, so rounding errors do not pile up. Three
                    // shares of 33.3 each sweep 119.88 and start at -90, 29.88 and 149.76, and
                    // they are drawn from -90, 30 and 150.
                    canvas.drawArc(oval, Math.round(startAngel), Math.round(sweepAngel), false, mPaint);

                    startAngel += sweepAngel;
                }

                // mTextPaint exists whenever this condition holds, because setData creates it
                // under the same condition.
                if (textObj != null && !TextUtils.isEmpty(textObj.text)) {
                    RectF bounds = new RectF(0, 0, width, height);
                    Paint.FontMetrics fm = mTextPaint.getFontMetrics();
                    // Moves the baseline so the text's top-to-bottom extent is centred on the
                    // view's vertical centre; horizontal centring comes from the paint's CENTER
                    // alignment.
                    float baseline = bounds.centerY() + (fm.bottom - fm.top) / 2 - fm.bottom;
                    canvas.drawText(textObj.text, bounds.centerX(), baseline, mTextPaint);
                }

            }
        }
        super.onDraw(canvas);
    }

}
