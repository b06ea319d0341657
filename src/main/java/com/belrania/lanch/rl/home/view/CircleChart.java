/*
 * Draws a grey full-circle track with a coloured arc on top. The arc's sweep follows a percentage
 * set by setProgress. The constructor reads the arc colour from XML and gives both paints the same
 * stroked, round-capped style, so the two circles line up. onDraw insets the drawing bounds by
 * half the stroke, so a non-square view draws an oval.
 */
package com.belrania.lanch.rl.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belrania.lanch.rl.home.R;

/**
 * A ring that fills clockwise from the top to the given percent, in the colour of its ringColor.
 */
public class CircleChart extends View {
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public CircleChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleChart);
        // Uses the ringColor attribute when it is given and a fixed default otherwise; the
        // attributes are recycled right after reading.
        ringPaint.setColor(a.getColor(R.styleable.CircleChart_ringColor, Color.parseColor("#49BDC5")));
        a.recycle();
        backPaint.setColor(Color.parseColor("#E5E5E5"));
        for (Paint paint : new Paint[]{backPaint, ringPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            // A 4 dp stroke in pixels; for example, 12 px at density 3.
            paint.setStrokeWidth(getResources().getDisplayMetrics().density * 4);
            // Round caps push each end of the arc half a stroke beyond its sweep, so even 0
            // percent shows a dot at the top.
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so 150 draws as 100 and -5 as 0; invalidate schedules the redraw.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the stroke width keeps the whole stroke inside the view; for example, a 12 px
        // stroke in a 100 px view gives bounds from 6 to 94.
        float inset = ringPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The track is drawn first so that the coloured arc paints over it.
        canvas.drawArc(bounds, 0, 360, false, backPaint);
        // Starts at -90 degrees, the top, and sweeps clockwise; float maths keeps fractions, so 25
        // gives a 90-degree sweep.
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, ringPaint);
    }
}
