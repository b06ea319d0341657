/*
 * Draws each line data set as smooth cubic curves with a translucent gradient fill beneath them,
 * puts a ringed marker on every drawable point, and turns taps into point or x-axis label
 * selections. onDraw hands each data set to drawLine and then to drawCircle, so the markers sit on
 * top of the curve and its fill. Entries whose isDraw is false split a set into separate runs, and
 * each run is filled down to the baseline at mAxisHeight + mTopMargin. Both draw methods change
 * the shared mPaint, so each one sets every paint property it depends on before drawing.
 */
package com.belrania.lanch.rl.share.widget.charting.charts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.belrania.lanch.rl.share.widget.charting.data.AxisEntry;
import com.belrania.lanch.rl.share.widget.charting.data.ChartEntry;
import com.belrania.lanch.rl.share.widget.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 线形图
 */
public class LineChart extends Chart<LineDataSet> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Data sets are drawn in list order, so a later set's fill and markers cover an earlier
        // set's where they overlap.
        for (LineDataSet lineDataSet : mData) {
            drawLine(canvas, lineDataSet);
            drawCircle(canvas, lineDataSet);
        }
    }

    /**
     * Builds one stroked curve and one filled area per run of consecutive drawable entries; a run
     * with a single point gets no line but drawCircle still marks it.
     */
    private void drawLine(Canvas canvas, LineDataSet lineDataSet) {
        List<ChartEntry> entries = lineDataSet.getData();
        // Clears whatever style and dash effect the paint was left with by earlier drawing.
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(null);

        @SuppressLint("DrawAllocation") Path fillPath = new Path();
        @SuppressLint("DrawAllocation") Path linePath = new Path();
        @SuppressLint("DrawAllocation") PointF cp1 = new PointF();
        @SuppressLint("DrawAllocation") PointF cp2 = new PointF();

        // Splits the entries into runs: for draw flags T,T,F,T,T,T the runs hold entries 0–1 and
        // 3–5; setting data to null on a hidden entry makes the next drawable entry start a new
        // run.
        List<List<ChartEntry>> runs = new ArrayList<>();
        List<ChartEntry> data = null;

        for (ChartEntry entry : entries) {
            if (!entry.isDraw()) {
                data = null;
                continue;
            }

            if (data == null) {
                data = new ArrayList<>();
                runs.add(data);
            }

            data.add(entry);
        }

        for (List<ChartEntry> run : runs) {

            int size = run.size();
            // Fewer than two points cannot form a curve or an area, so such runs are skipped.
            if (size <= 1) {
                continue;
            }
            // Each run draws only its own contours, so an earlier run is not painted again.
            fillPath.reset();
            linePath.reset();

            for (int j = 0; j < size; j++) {
                ChartEntry entry = run.get(j);

                // 获得该点在画布上的位置
                PointF p1 = toPoint(entry);
                // 确定最后一个点是直接画线还是曲线
                if (j < size - 1) {
                    ChartEntry next = run.get(j + 1);
                    PointF p2 = toPoint(next);
                    // 三次贝塞尔曲线，暂时使用了中间x轴位置做为控制点,p1和p2不动
                    float control = (p1.x + p2.x) / 2;
                    cp1.y = p1.y;
                    cp1.x = control;

                    cp2.y = p2.y;
                    cp2.x = control;
                    // The start is set only for the first point; after that each cubicTo begins
                    // where the previous segment ended.
                    if (j == 0) {
                        fillPath.moveTo(p1.x, p1.y);
                        linePath.moveTo(p1.x, p1.y);
                    }
                    fillPath.cubicTo(cp1.x, cp1.y, cp2.x, cp2.y, p2.x, p2.y);
                    linePath.cubicTo(cp1.x, cp1.y, cp2.x, cp2.y, p2.x, p2.y);

                } else {
                    // At the last point the fill outline goes straight down to the baseline,
                    // across to the first point's x, and back up to the first point, giving the
                    // area under the curve.
                    PointF first = toPoint(run.get(0));
                    //帮Path设置封闭图形
                    fillPath.lineTo(p1.x, mAxisHeight + mTopMargin);
                    fillPath.lineTo(first.x, mAxisHeight + mTopMargin);
                    fillPath.lineTo(first.x, first.y);

                    linePath.lineTo(p1.x, p1.y);
                }
            }

            // Alpha 80 of 255 makes the gradient fill translucent.
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setAlpha(80);

            // The vertical gradient runs from the line color at y=0 to white at y=mAxisHeight and
            // stays clamped to those colors outside that span.
            int[] colors = {lineDataSet.getLineColor(), Color.WHITE};
            Shader gradientY = new LinearGradient(0, 0, 0, mAxisHeight, colors, null, Shader.TileMode.CLAMP);//y轴渐变

            mPaint.setShader(gradientY);
            canvas.drawPath(fillPath, mPaint);
            //闭合路径,画线的时候不能闭合路径
            fillPath.close();

            // The shader is removed before stroking so the curve is drawn in its solid color at
            // the set's line width.
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(lineDataSet.getLineColor());
            mPaint.setStrokeWidth(lineDataSet.getLineSize());
            mPaint.setShader(null);
            canvas.drawPath(linePath, mPaint);

            // Restores full opacity so later drawing on the shared paint is not translucent.
            mPaint.setAlpha(255);
        }
    }

    /**
     * Marks every drawable point, including ones in single-point runs, with a translucent filled
     * dot and a white ring of the same radius.
     */
    private void drawCircle(Canvas canvas, LineDataSet lineDataSet) {
        List<ChartEntry> data = lineDataSet.getData();

        // Removes any shader left on the paint so the dots are not gradient-filled.
        mPaint.setShader(null);
        // The radius is the line width plus 1dp, e.g. a 2px line at density 2 gives 2+2=4px, with
        // a 2px white ring.
        float radius = lineDataSet.getLineSize() + dpToPx(1);

        for (ChartEntry entry : data) {
            if (!entry.isDraw()) {
                continue;
            }
            PointF p = toPoint(entry);

            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(lineDataSet.getLineColor());
            // setColor resets the alpha, so the translucent alpha is set after it.
            mPaint.setAlpha(100);
            canvas.drawCircle(p.x, p.y, radius, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeWidth(radius / 2);
            canvas.drawCircle(p.x, p.y, radius, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 判断是否需要处理事件
        if (mValueClickListener == null) {
            // Without a value listener the view handles no taps itself, and x-axis label taps are
            // ignored too.
            return super.onTouchEvent(event);
        }
        // The event still reaches the base view before this view does its own hit testing.
        super.onTouchEvent(event);
        int action = event.getAction();
        // Each point is hit by a 24dp square centred on it.
        float hitRange = dpToPx(12f);
        // 响应点击事件

        if (action == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();

            for (LineDataSet lineDataSet : mData) {
                List<ChartEntry> data = lineDataSet.getData();
                for (ChartEntry entry : data) {
                    if (!entry.isDraw()) {
                        continue;
                    }
                    float pointX = toPointX(entry.getX());
                    float pointY = toPointY(entry.getY());
                    // Data sets and entries are tested in order and the first point whose box
                    // contains the tap wins.
                    if (x >= pointX - hitRange && x <= pointX + hitRange && y >= pointY - hitRange && y <= pointY + hitRange) {
                        // The highlighted label is found by exact float equality between the
                        // entry's x and a label value; if none matches, the highlight stays
                        // unchanged.
                        for (int i = 0; i < mXAxis.getData().size(); i++) {
                            if (entry.getX() == mXAxis.getData().get(i).getValue()) {
                                mXAxis.setHighlightIndex(i);
                                postInvalidate();
                                break;
                            }
                        }

                        if (mValueClickListener != null) {
                            mValueClickListener.onClick(entry, pointX, pointY);
                        }
                        return true;
                    }
                }
            }

            // Only reached when no point was hit; a tap inside a label's text rectangle highlights
            // that label and passes the label to the axis listener.
            for (int i = 0; i < mXAxis.getData().size(); i++) {
                AxisEntry entry = mXAxis.getData().get(i);
                RectF labelRect = getXAxisTextRect(i, entry);
                if (x >= labelRect.left && x <= labelRect.right
                        && y >= labelRect.top && y <= labelRect.bottom) {
                    Log.i("LineChart", "点击轴上的数据" + entry);
                    mXAxis.setHighlightIndex(i);
                    postInvalidate();
                    if (mXAxisClickListener != null) {
                        mXAxisClickListener.onClick(entry);
                    }
                    return true;
                }
            }
        }
        // Returning true for every event keeps the gesture coming to this view, so ACTION_UP
        // arrives after ACTION_DOWN.
        return true;
    }
}
