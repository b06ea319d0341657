/*
 * Draws a horizontal bar chart: each item of VerHistogramData becomes one row of stacked coloured
 * segments. The layout is a title band, then a plotting rectangle with row titles on its left,
 * then a band of tick labels below. setData sizes the view through reCalHeight so its height
 * follows the item count. onDraw then rebuilds contentRect in initDraw and runs drawChart, whose
 * steps share the paints and the right-hand width that drawValue returns. drawHistogram records
 * one hit rectangle per row in itemBounds; the Touch listener matches taps against them, and
 * touchTo either toggles the TipView pop-up or reports the item to OnChartClickListener.
 */
package com.belrania.lanch.rl.home.view.chart.histogram;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belrania.develop.design.helper.DisplayHelper;
import com.belrania.develop.design.helper.ResourceHelper;
import com.belrania.lanch.rl.home.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A RelativeLayout so it can host the TipView child above its own drawing; the chart itself is
 * drawn in this layout's onDraw.
 */
public class VerHistogramChart extends RelativeLayout {

    /**
     * Row height is chartWidth times this factor, so a 20 px thick bar sits in a 32 px row,
     * leaving 12 px between bars.
     */
    private static final float SCALE = 1.6f;//两个条形图间隔比例
    private static final float X_TEXT_OFFSET = 5;//X轴坐标的文本距离X轴的距离
    /**
     * Also added to contentRect.left in initDraw, so row titles end this far left of the Y axis.
     */
    private static final float Y_TEXT_OFFSET = 5;//Y轴坐标的文本距离Y轴的距离
    private int titleColor;//标题的颜色
    private int titleTextSize;//标题的字体大小
    /**
     * Space in pixels above and below the title text; reCalHeight also uses it for the band under
     * the X axis, so it sets the height of both bands.
     */
    private int titleMargin;
    private int coordinateTextYColor;//Y轴数据的字体颜色和大小
    private int coordinateTextYSize;
    private int lineColor;//坐标系的颜色
    private int coordinateTextXSize;
    private int coordinateTextXColor;//X轴数据的字体颜色和大小

    private VerHistogramData data;//分栏柱形图的数据
    /**
     * Called by touchTo only when the data does not use the pop-up.
     */
    private OnChartClickListener listener;

    /**
     * Recomputed from padding and band sizes by initDraw before every draw; every draw step
     * positions itself against it.
     */
    RectF contentRect;//代表内容的矩形区域
    Paint titleTextPaint;//标题画笔
    Paint yTextPaint;
    Paint linePaint;//线画笔
    Paint xTextPaint;
    Paint cnPaint;

    PathEffect dottedEffect;
    Path dottedPath;

    /**
     * One tap rectangle per item, rebuilt in item order by drawHistogram, so a list index equals
     * an item index; empty until the first draw after setData.
     */
    List<RectF> itemBounds = new ArrayList<>();
    /**
     * Set by reCalHeight: title text height plus twice titleMargin.
     */
    int titleHeight = 0;//标题高
    /**
     * Set by reCalHeight from the X text paint's text height plus twice titleMargin.
     */
    int xTextHeight = 0;//X轴文本区域高

    /**
     * Child view that draws the pop-up; initDraw places it over contentRect when the data uses the
     * pop-up.
     */
    TipView tipView;

    /**
     * Replaces the data, resizes the view to fit its rows and requests a redraw. Tap rectangles
     * are dropped, so taps made before the next draw match nothing.
     */
    public void setData(VerHistogramData data) {
        this.data = data;

        // reCalHeight reads the new data, so it must come after the assignment.
        reCalHeight();
        invalidate();

        itemBounds.clear();
        // With neither the pop-up nor the detail flag set, taps have nothing to do, so no listener
        // is attached.
        if (data != null && (data.isPopUp() || data.isExistDetail())) {
            setOnTouchListener(new Touch());
        } else {
            setOnTouchListener(null);
        }
    }

    public void setListener(OnChartClickListener listener) {
        this.listener = listener;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        invalidate();
    }

    /**
     * The size is taken in sp and stored in pixels; the title band height depends on it, so the
     * view height is recomputed.
     */
    public void setTitleTextSize(int titleTextSize) {
        this.titleTextSize = DisplayHelper.sp2px(getContext(), titleTextSize);
        reCalHeight();
        invalidate();
    }

    public void setCoordinateTextYColor(int coordinateTextYColor) {
        this.coordinateTextYColor = coordinateTextYColor;
        invalidate();
    }

    /**
     * Taken in sp; reCalHeight pushes the new size into the row-title paint.
     */
    public void setCoordinateTextYSize(int coordinateTextYSize) {
        this.coordinateTextYSize = DisplayHelper.sp2px(getContext(), coordinateTextYSize);
        reCalHeight();
        invalidate();
    }

    /**
     * Stored only; drawCoordinate applies it to linePaint on the next draw.
     */
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    /**
     * Taken in sp; it also sets the height of the label band under the X axis.
     */
    public void setCoordinateTextXSize(int coordinateTextXSize) {
        this.coordinateTextXSize = DisplayHelper.sp2px(getContext(), coordinateTextXSize);
        reCalHeight();
        invalidate();
    }

    /**
     * Applied when drawCoordinateXTitle runs on the next draw.
     */
    public void setCoordinateTextXColor(int coordinateTextXColor) {
        this.coordinateTextXColor = coordinateTextXColor;
    }

    /**
     * Taken in dp; it pads both the title band and the X label band, so the view height changes.
     */
    public void setTitleMargin(int titleMargin) {
        this.titleMargin = DisplayHelper.dp2px(getContext(), titleMargin);
        reCalHeight();
        invalidate();
    }

    public VerHistogramChart(Context context) {
        super(context);
        init();
    }

    public VerHistogramChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerHistogramChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VerHistogramChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
        // Starts with no data, which gives the view a layout height of zero until setData supplies
        // items.
        setData(null);
    }

    /**
     * Redraws when a release lands inside the plot area. When the Touch listener accepts a press,
     * that press never reaches here, but the release still does because the listener returns false
     * for it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the press is what makes the matching release arrive at this view.
                return true;
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();
                if (contentRect.contains(x, y)) {
                    postInvalidate();
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until data is set; the draw steps read data without null checks.
        if (data == null) {
            return;
        }

        // initDraw must run first because each step positions itself against contentRect.
        initDraw();
        drawChart(canvas);
    }

    /**
     * Draws the Y axis along the left edge and the X axis along the bottom of contentRect. Colour,
     * width and dash are reset because drawCoordinateXTitle leaves linePaint dashed from the
     * previous draw.
     */
    private void drawCoordinate(Canvas canvas) {
        float startX = contentRect.left;
        float startY = contentRect.bottom;

        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(1);
        linePaint.setPathEffect(null);

        //Y轴
        canvas.drawLine(startX, startY, startX, contentRect.top, linePaint);

        //X轴
        canvas.drawLine(startX, startY, contentRect.right, startY, linePaint);
    }

    private void drawTitle(Canvas canvas) {
        // Text height used for vertical centring: ascent is negative and descent positive, so the
        // absolute sum is the ascent's size less the descent.
        float textHeight = Math.abs(titleTextPaint.getFontMetrics().ascent + titleTextPaint.getFontMetrics().descent);
        float x = getPaddingLeft();
        titleTextPaint.setTextAlign(Paint.Align.LEFT);
        // When values are listed in a right column, the title starts at the left padding;
        // otherwise it is right-aligned to the plot's right edge.
        if (!data.isRightValue()) {
            titleTextPaint.setTextAlign(Paint.Align.RIGHT);
            x = contentRect.right;
        }
        // Puts the baseline so the text is centred in the title band; titleHeight / 2 is integer
        // division, so 31 gives 15.
        float y = getPaddingTop() + titleHeight / 2 + textHeight / 2;
        titleTextPaint.setColor(titleColor);
        canvas.drawText(data.getTitle(), x, y, titleTextPaint);
    }

    /**
     * @return 右侧数值区域宽度
     */
    private float drawValue(Canvas canvas) {
        // Works in two passes over the items. The first only measures how wide each row's value
        // text is, giving maxTextW plus a 15 px margin. When values sit after each bar, the method
        // returns just the part of that width that would run past the plot's right edge after the
        // longest bar. When values are listed in a right column, it draws them there and returns
        // the whole width, which the later steps keep free of bars. With the pop-up nothing is
        // measured, so 15 px is the base.
        NumberFormat percentInstance = NumberFormat.getPercentInstance();
        percentInstance.setMaximumFractionDigits(0);
        NumberFormat numberInstance = NumberFormat.getNumberInstance();
        numberInstance.setMaximumFractionDigits(0);

        // Row pitch, the same value drawHistogram uses, so text rows line up with bars.
        float cellHeight = data.getChartWidth() * SCALE;
        xTextPaint.setTextAlign(Paint.Align.RIGHT);
        float textHeight = Math.abs(xTextPaint.getFontMetrics().ascent + xTextPaint.getFontMetrics().descent);
        float startYValueX = contentRect.right;
        // Baseline for the name header, centred in a band of xTextHeight below the top padding.
        float startYValueY = getPaddingTop() + xTextHeight / 2 + textHeight / 2;
        float maxTextW = 0;

        //pop up detail
        if (!data.isPopUp() && data.getItems().size() > 0) {
            // Measuring pass: curX walks left from the plot's right edge by each string's width,
            // so contentRect.right - curX is the width that row needs.
            for (int i = 0; i < data.getItems().size(); i++) {
                float temHigh = contentRect.right;

                VerHistogramItem verHistogramItem = data.getItems().get(i);
                // Only the first item adds the header of value names joined with "/", whose width
                // is counted like a row.
                if (i == 0) {
                    //top value
                    if (data.isRightValue()) {
                        float curX = temHigh;
                        for (int j = 0; j < verHistogramItem.getValues().size(); j++) {
                            VerHistogramValue verHistogramValue = verHistogramItem.getValues().get(j);
                            xTextPaint.setColor(verHistogramValue.getColor());
                            String valueText = verHistogramValue.getName();
                            if (j > 0) {
                                valueText = "/" + valueText;
                            }

                            curX -= xTextPaint.measureText(valueText);
                        }

                        if (maxTextW < contentRect.right - curX) {
                            maxTextW = contentRect.right - curX;
                        }
                    }
                }

                float curX = startYValueX;
                for (int j = 0; j < verHistogramItem.getValues().size(); j++) {
                    VerHistogramValue verHistogramValue = verHistogramItem.getValues().get(j);
                    // Hidden values take no room here and are also skipped when drawn.
                    if (verHistogramValue.isHidden()) {
                        continue;
                    }

                    xTextPaint.setColor(verHistogramValue.getColor());
                    String valueStr;
                    // Percent formatting treats the value as a fraction, so 0.456 becomes 46%.
                    // Other values are rounded to whole numbers and, for every index above zero,
                    // prefixed with "/".
                    if (data.isPercentage()) {
                        valueStr = percentInstance.format(verHistogramValue.getValue());
                    } else {
                        valueStr = numberInstance.format(verHistogramValue.getValue());
                        if (j > 0) {
                            valueStr = "/" + valueStr;
                        }
                    }
                    xTextPaint.setColor(verHistogramValue.getColor());

                    // In the right column the strings sit side by side with no gap between them.
                    if (data.isRightValue()) {
                        curX = curX - xTextPaint.measureText(valueStr);
                    } else {
                        // Measured as drawHistogram draws it: a value string in place of the
                        // number, no "/", and 15 px between two values.
                        if (!data.isPercentage()) {
                            valueStr = TextUtils.isEmpty(verHistogramValue.getValueStr())
                                    ? numberInstance.format(verHistogramValue.getValue()) : verHistogramValue.getValueStr();
                        }
                        // Example: two values 30 px and 20 px wide need 30 + 15 + 20 = 65 px.
                        curX = curX - xTextPaint.measureText(valueStr) - (curX < startYValueX ? 15 : 0);
                    }
                }

                if (data.isRightValue()) {
                    if (maxTextW < contentRect.right - curX) {
                        maxTextW = contentRect.right - curX;
                    }
                } else {
                    // Only rows with a positive total count toward the width here.
                    if (0 < verHistogramItem.getTotal() && maxTextW < contentRect.right - curX) {
                        maxTextW = contentRect.right - curX;
                    }
                }
            }
        }
        // Adds the margin between bar or plot and text, so even a pop-up or empty chart reserves
        // 15 px.
        maxTextW = maxTextW + 15;

        //数值在柱形右侧时，返回超出坐标区域的宽度
        if (!data.isRightValue()) {
            // temMaxW is the length a bar with total equal to max would get if the whole text
            // width were reserved.
            float temMaxW = contentRect.width() - maxTextW;
            float maxItemValueW = 0;

            for (int i = 0; i < data.getItems().size(); i++) {
                VerHistogramItem stackedHistogramItem = data.getItems().get(i);
                double value = stackedHistogramItem.getTotal() / data.getMax();
                float itemW = (float) (temMaxW * value);
                if (maxItemValueW < itemW) {
                    maxItemValueW = itemW;
                }
            }

            // The result is how far the widest text would reach past the plot's right edge after
            // the longest bar. Example: a 300 px plot with maxTextW 60 gives temMaxW 240. A
            // longest bar at half the maximum is 120 px long, so 60 - (240 - 120) = -60, which is
            // clamped to 0 and lets bars use the full width. A bar at the maximum gives 60.
            maxItemValueW = maxTextW - (temMaxW - maxItemValueW);
            if (maxItemValueW < 0) {
                maxItemValueW = 0;
            }

            return maxItemValueW;
        }

        // Drawing pass for the right column, reached only when values are listed there.
        if (!data.isPopUp() && data.getItems().size() > 0) {
            for (int i = 0; i < data.getItems().size(); i++) {
                // The column starts 15 px inside the reserved width, which is the margin added
                // above.
                float startX = contentRect.right - maxTextW + 15;
                float curX = startX;
                float curY = startYValueY;
                VerHistogramItem verHistogramItem = data.getItems().get(i);
                // The name header is drawn once, above the first row, with each name in its
                // value's colour.
                if (i == 0) {
                    if (data.isRightValue()) {
                        for (int j = 0; j < verHistogramItem.getValues().size(); j++) {
                            VerHistogramValue verHistogramValue = verHistogramItem.getValues().get(j);
                            xTextPaint.setColor(verHistogramValue.getColor());
                            xTextPaint.setTextAlign(Paint.Align.LEFT);
                            String valueText = verHistogramValue.getName();
                            if (j > 0) {
                                valueText = "/" + valueText;
                            }
                            canvas.drawText(valueText, curX, curY, xTextPaint);
                            curX += xTextPaint.measureText(valueText);
                        }
                    }
                }

                curX = startX;
                // Each row's values are centred vertically on that row's bar.
                curY = contentRect.top + i * cellHeight + cellHeight / 2 + textHeight / 2;
                for (int j = 0; j < verHistogramItem.getValues().size(); j++) {
                    VerHistogramValue verHistogramValue = verHistogramItem.getValues().get(j);
                    // Hidden values are left out, as in the measuring pass.
                    if (verHistogramValue.isHidden()) {
                        continue;
                    }

                    xTextPaint.setColor(verHistogramValue.getColor());

                    String valueStr;
                    if (data.isPercentage()) {
                        valueStr = percentInstance.format(verHistogramValue.getValue());
                    } else {
                        valueStr = numberInstance.format(verHistogramValue.getValue());
                        if (j > 0) {
                            valueStr = "/" + valueStr;
                        }
                    }
                    xTextPaint.setColor(verHistogramValue.getColor());
                    float textLength = xTextPaint.measureText(valueStr);
                    if (data.isRightValue()) {
                        canvas.drawText(valueStr, curX, curY, xTextPaint);
                        curX += textLength;
                    } else {
                        curX += xTextPaint.measureText(valueStr);
                    }
                }
            }
        }

        // The whole reserved width is returned, so the bars stop short of the column.
        return maxTextW;
    }

    /**
     * Splits the bar area (plot width minus the reserved right width) into data.getColumn() equal
     * cells, drawing a dashed grid line and a tick label at the end of each. Labels are centred on
     * their line, except the last one, whose alignment depends on the space to its right.
     * linePaint is left dashed, and drawCoordinate undoes that on the next draw.
     */
    private void drawCoordinateXTitle(Canvas canvas, float itemMaxW) {
        xTextPaint.setColor(coordinateTextXColor);
        NumberFormat numberInstance = NumberFormat.getNumberInstance();
        numberInstance.setMaximumFractionDigits(0);

        float startXValueX = contentRect.left;
        float startXValueY = contentRect.bottom;
        //绘制分段线

        float cellWidth = (contentRect.width() - itemMaxW) / data.getColumn();
        float textHeight = Math.abs(xTextPaint.getFontMetrics().ascent + xTextPaint.getFontMetrics().descent);
        float curX = startXValueX;
        // Baseline centred in the band below the X axis.
        float curY = contentRect.bottom + xTextHeight / 2 + textHeight / 2;

        linePaint.setPathEffect(dottedEffect);
        canvas.drawText("0", curX, curY, xTextPaint);

        for (int i = 0; i < data.getColumn(); i++) {
            curX = startXValueX + (i + 1) * cellWidth;
            canvas.drawLine(curX, startXValueY, curX, contentRect.top, linePaint);

            // Tick i ends at (i + 1) times the cell value, so with a cell value of 25 the third
            // label reads 75.
            float value = (float) ((i + 1) * data.getCellValue());
            String valueText;
            // Percentages are shown as whole numbers without a percent sign, so a tick of 0.5
            // reads 50.
            if (data.isPercentage()) {
                valueText = numberInstance.format(value * 100);
            } else {
                // Values are truncated to whole numbers before formatting, so 2.7 reads 2 and
                // 1500.9 reads 1500, grouped per locale.
                if (value > 1000) {
                    int valueInt = (int) value;
                    if (valueInt % 1000 > 0) {
                        valueText = numberInstance.format((float) valueInt);
                    } else {
                        valueText = numberInstance.format((float) valueInt);
                    }
                } else {
                    valueText = numberInstance.format((int) value);
                }
            }

            if (i == data.getColumn() - 1) {
                // With the pop-up the last label is right-aligned, so it ends on its grid line.
                if (data.isPopUp()) {
                    xTextPaint.setTextAlign(Paint.Align.RIGHT);
                } else {
                    // With a right column the reserved width leaves room, so the last label is
                    // centred.
                    if (data.isRightValue()) {
                        xTextPaint.setTextAlign(Paint.Align.CENTER);
                    } else {
                        float valueTextLength = xTextPaint.measureText(valueText);
                        // The label is centred only if the reserved width exceeds half its width
                        // plus 10 px. A 40 px label needs more than 30 px; otherwise it is
                        // right-aligned to end on its grid line.
                        if (itemMaxW > 10 + valueTextLength / 2) {
                            xTextPaint.setTextAlign(Paint.Align.CENTER);
                        } else {
                            xTextPaint.setTextAlign(Paint.Align.RIGHT);
                        }
                    }
                }
            } else {
                xTextPaint.setTextAlign(Paint.Align.CENTER);
            }
            canvas.drawText(valueText, curX, curY, xTextPaint);

        }

    }

    /**
     * Draws each item as one row: its title right-aligned left of the Y axis, then its values as
     * consecutive segments starting at the axis. For charts with neither pop-up nor right column,
     * the value texts follow the bar. Bars are scaled so that the maximum fills the plot width
     * minus maxItemTextW. It also rebuilds itemBounds, so taps only work after a draw.
     */
    private void drawHistogram(Canvas canvas, float maxItemTextW) {
        NumberFormat percentInstance = NumberFormat.getPercentInstance();
        percentInstance.setMaximumFractionDigits(0);
        NumberFormat numberInstance = NumberFormat.getNumberInstance();
        numberInstance.setMaximumFractionDigits(0);
        //绘制Y坐标、柱形图、X坐标值
        yTextPaint.setColor(coordinateTextYColor);
        yTextPaint.setTextAlign(Paint.Align.RIGHT);
        // cellHeight is the row pitch; cellWidth is the length a bar with total equal to max would
        // get.
        float cellHeight = data.getChartWidth() * SCALE;
        float cellWidth = contentRect.width() - maxItemTextW;

        float yTextHeight = Math.abs(yTextPaint.getFontMetrics().ascent + yTextPaint.getFontMetrics().descent);

        itemBounds.clear();

        //大于0但小于最大值1%的数值按1%绘制
        double positionUnit = data.getMax() * 0.01;

        for (int i = 0; i < data.getItems().size(); i++) {
            VerHistogramItem stackedHistogramItem = data.getItems().get(i);
            //Y坐标
            float cellTop = contentRect.top + i * cellHeight;
            float centerY = cellTop + cellHeight / 2;
            float curY = centerY + yTextHeight / 2;

            //itemTitle
            canvas.drawText(stackedHistogramItem.getTitle(), contentRect.left - Y_TEXT_OFFSET, curY, yTextPaint);

            //itemTotal
            double textTotalSpace = 0;
            // Every value above zero but under 1% of the maximum adds a full 1% to the scaling
            // total, to make room for drawing it at 1%. Example: max 200 gives a unit of 2; values
            // 1 and 50 give a total of 51 and a scaling total of 53.
            for (VerHistogramValue verHistogramValue : stackedHistogramItem.values) {
                if (verHistogramValue.getValue() > 0 && verHistogramValue.getValue() < positionUnit) {
                    textTotalSpace = textTotalSpace + positionUnit;
                }
            }
            double textTotal = stackedHistogramItem.getTotal() + textTotalSpace;
            // Bar length: with a 240 px cellWidth in that example, 240 * 53 / 200 = 63.6 px.
            float width = (float) (cellWidth * (textTotal / data.getMax()));
            // Value texts start 15 px after the bar end, matching the gap drawValue measured.
            float valueX = contentRect.left + width + 15;

            // The tap area spans the full row height and the whole bar area, not just the drawn
            // bar, so a tap anywhere in the row selects it.
            RectF itemBound = new RectF(contentRect.left, centerY - cellHeight / 2, contentRect.left + cellWidth, centerY + cellHeight / 2);
            itemBounds.add(itemBound);

            // A row with one value gets a rounded bar with a gradient; rows with several values
            // get flat rectangles in each segment's plain colour.
            boolean colorWithGradient = stackedHistogramItem.getValues().size() > 1;
            float itemLeft = contentRect.left;
            for (int j = 0; j < stackedHistogramItem.getValues().size(); j++) {
                VerHistogramValue value = stackedHistogramItem.getValues().get(j);

                float itemRight = itemLeft;
                // Unless the scaling total is positive, segments get zero length and no division
                // is made.
                if (textTotal > 0) {
                    double positionValue = value.getValue();
                    if (positionValue > 0 && positionValue < positionUnit) {
                        positionValue = positionUnit;
                    }
                    // Each segment's share is its drawn value over the scaling total; in the
                    // example, the value 1 is drawn as 2 / 53 of 63.6 px, about 2.4 px.
                    itemRight = (float) (itemLeft + width * (positionValue / textTotal));
                }

                // Segments are chartWidth thick and centred on the row.
                RectF rect = new RectF(itemLeft, centerY - data.getChartWidth() / 2, itemRight, data.getChartWidth() / 2 + centerY);
                cnPaint.setColor(value.getColor());
                //两点来确定渐变效果
                int[] colors = new int[]{getBrighterColor(value.getColor()), value.getColor()};
                // The gradient runs diagonally across the segment, from a lighter version of its
                // colour to the colour itself.
                LinearGradient shader = new LinearGradient(rect.left, rect.top, rect.right, rect.bottom, colors, null, Shader.TileMode.REPEAT);
                cnPaint.setShader(shader);
                if (!colorWithGradient) {
                    // The corner radius is half the segment's length.
                    canvas.drawRoundRect(rect, rect.width() / 2, rect.width() / 2, cnPaint);
                    cnPaint.setShader(null);
                } else {
                    // The shader is cleared in both branches, so later uses of cnPaint draw flat
                    // colour.
                    cnPaint.setShader(null);
                    canvas.drawRect(rect, cnPaint);
                }

                //无交互且无详情用
                xTextPaint.setTextAlign(Paint.Align.LEFT);
                // Value texts are drawn here only when drawValue did not draw them; it measured
                // these same strings and 15 px gaps.
                if (!data.isPopUp() && !data.isRightValue() && !value.isHidden()) {
                    String valueText;
                    if (data.isPercentage()) {
                        valueText = percentInstance.format(value.getValue());
                    } else {
                        if (TextUtils.isEmpty(value.getValueStr())) {
                            valueText = numberInstance.format(value.getValue());
                        } else {
                            valueText = value.getValueStr();
                        }
                    }
                    xTextPaint.setColor(value.getColor());
                    canvas.drawText(valueText, valueX, curY, xTextPaint);
                    valueX = valueX + xTextPaint.measureText(valueText) + 15;
                }
                // The next segment starts where this one ended.
                itemLeft = itemRight;
            }
        }

    }

    /**
     * 获取亮色
     */
    public int getBrighterColor(int colorValue) {
        // Lowers saturation and raises brightness by 0.3 each in HSV, so (h, 0.8, 0.5) becomes (h,
        // 0.5, 0.8).
        float[] hsv = new float[3];
        Color.colorToHSV(colorValue, hsv);
        hsv[1] = hsv[1] - 0.3f;
        hsv[2] = hsv[2] + 0.3f;
        return Color.HSVToColor(hsv);
    }

    /**
     * 获取暗色
     */
    public static int getDarkerColor(int colorValue) {
        // Raises saturation and lowers brightness by 0.1 each in HSV, so (h, 0.5, 0.8) becomes (h,
        // 0.6, 0.7).
        float[] hsv = new float[3];
        Color.colorToHSV(colorValue, hsv);
        hsv[1] = hsv[1] + 0.1f;
        hsv[2] = hsv[2] - 0.1f;
        return Color.HSVToColor(hsv);
    }

    /**
     * 绘制平均值线（仅百分比数据）
     *
     * @param maxItemTextW 右侧数值区域宽度
     */
    private void drawAverage(Canvas canvas, float maxItemTextW) {
        // Only for percentage data. Draws one dashed vertical line across the plot at the average,
        // scaled like the bars so that it meets them at the matching length. Example: a 200 px bar
        // area, an average of 0.6 and a maximum of 1.0 put it 120 px right of the Y axis.
        if (!data.isPercentage()) {
            return;
        }

        float cellWidth = contentRect.width() - maxItemTextW;
        float averageW = (float) (cellWidth * (data.getAverage() / data.getMax()));

        RectF rect = new RectF(contentRect.left, contentRect.top, contentRect.left + averageW, contentRect.bottom);

        // The gradient runs along the line from top to bottom through three colours.
        LinearGradient shader = new LinearGradient(
                rect.right, rect.top,
                rect.right, rect.bottom,
                new int[]{Color.parseColor("#22FF1D32"), Color.parseColor("#FF1D32"), Color.parseColor("#21FF1D32")},
                null,
                Shader.TileMode.REPEAT);
        cnPaint.setStrokeWidth(2);
        cnPaint.setShader(shader);
        cnPaint.setPathEffect(dottedEffect);
        cnPaint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(rect.right, rect.top, rect.right, rect.bottom, cnPaint);

        // cnPaint is shared with the bars drawn after this, so fill style, stroke width and shader
        // are restored.
        cnPaint.setStyle(Paint.Style.FILL);
        cnPaint.setStrokeWidth(0.1f);
        cnPaint.setShader(null);
    }

    /**
     * Order matters: drawValue runs before the steps that need its reserved width, and
     * drawHistogram runs last, so bars and value texts are painted over the grid and average
     * lines.
     */
    private void drawChart(Canvas canvas) {
        drawCoordinate(canvas);
        drawTitle(canvas);
        float itemMaxW = drawValue(canvas);
        drawAverage(canvas, itemMaxW);
        drawCoordinateXTitle(canvas, itemMaxW);
        drawHistogram(canvas, itemMaxW);
    }

    /**
     * Draws a variant layout in one pass: axes, a dashed centre line, and grid and tick labels
     * over the left half of the plot. It adds a legend of value names with coloured dots on the X
     * label row, then the title. Each row gets a bar scaled to half the plot width, with its value
     * texts and dots listed from the right edge. Percentage data also gets average lines in each
     * row.
     */
    private void drawContent(Canvas canvas) {
        //绘制坐标系
        float contentWidth = contentRect.width() * 1.0f / 2;
        float startX = contentRect.left;
        float startY = contentRect.bottom;
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(1);
        linePaint.setPathEffect(null);

        //Y轴
        canvas.drawLine(startX, startY, startX, contentRect.top, linePaint);
        //X轴
        canvas.drawLine(startX, startY, contentRect.right, startY, linePaint);

        //绘制两X中轴线
        linePaint.setPathEffect(dottedEffect);
        canvas.drawLine(startX + contentWidth, startY, startX + contentWidth, contentRect.top, linePaint);
        //绘制分段线
        float cellWidth = contentWidth / data.getColumn();
        float textWidth = Math.abs(xTextPaint.getFontMetrics().ascent + xTextPaint.getFontMetrics().descent);
        float curX = startX;
        float curY = contentRect.bottom + xTextHeight / 2 + textWidth / 2;
        NumberFormat percentInstance = NumberFormat.getPercentInstance();
        percentInstance.setMaximumFractionDigits(0);
        NumberFormat numberInstance = NumberFormat.getNumberInstance();
        numberInstance.setMaximumFractionDigits(0);
        xTextPaint.setColor(coordinateTextXColor);
        canvas.drawText("0", curX, curY, xTextPaint);
        // Unlike drawCoordinateXTitle, percentages here keep the percent sign, so 0.5 reads 50%.
        for (int i = 0; i < data.getColumn(); i++) {
            curX = startX + (i + 1) * cellWidth;
            canvas.drawLine(curX, startY, curX, contentRect.top, linePaint);
            float value = (float) ((i + 1) * data.getCellValue());
            String valueText;
            if (data.isPercentage()) {
                valueText = percentInstance.format(value);
            } else {
                valueText = numberInstance.format(value);
            }
            if (i == data.getColumn() - 1) {
                xTextPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(valueText, curX, curY, xTextPaint);
            } else {
                xTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(valueText, curX, curY, xTextPaint);
            }

        }

        //绘制图例
        xTextPaint.setTextAlign(Paint.Align.RIGHT);
        // The legend comes from the first item's values and runs leftward from the right edge:
        // text right-aligned, a 10 px radius dot 15 px to its left, and the next entry 15 px
        // further left.
        float curValueX = contentRect.right;
        if (data.getItems().size() > 0) {
            VerHistogramItem verHistogramItem = data.getItems().get(0);
            for (int i = 0; i < verHistogramItem.getValues().size(); i++) {
                VerHistogramValue verHistogramValue = verHistogramItem.getValues().get(i);
                xTextPaint.setColor(verHistogramValue.getColor());
                canvas.drawText(verHistogramValue.getName(), curValueX, curY, xTextPaint);
                //画个圆
                float centerX = curValueX - xTextPaint.measureText(verHistogramValue.getName()) - 15;
                cnPaint.setColor(verHistogramValue.getColor());
                canvas.drawCircle(centerX, curY - textWidth / 2, 10, cnPaint);
                curValueX = centerX - 15;
            }
        }

        //绘制标题
        float textHeight = Math.abs(titleTextPaint.getFontMetrics().ascent + titleTextPaint.getFontMetrics().descent);
        // The title and the row titles both start at the left padding.
        float x = getPaddingLeft();
        float y = getPaddingTop() + titleHeight / 2 + textHeight / 2;
        titleTextPaint.setColor(titleColor);
        canvas.drawText(data.getTitle(), x, y, titleTextPaint);

        //绘制Y坐标和进度
        yTextPaint.setColor(coordinateTextYColor);
        float yTextHeight = Math.abs(yTextPaint.getFontMetrics().ascent + yTextPaint.getFontMetrics().descent);
        float cellHeight = data.getChartWidth() * SCALE;
        float width = contentRect.width() * 1.0f / 2;
        xTextPaint.setTextAlign(Paint.Align.RIGHT);

        for (int i = 0; i < data.getItems().size(); i++) {
            VerHistogramItem stackedHistogramItem = data.getItems().get(i);
            //Y坐标
            float cellTop = contentRect.top + i * cellHeight;
            float centerY = cellTop + cellHeight / 2;
            curY = centerY + yTextHeight / 2;

            //itemTitle
            canvas.drawText(stackedHistogramItem.getTitle(), x, curY, yTextPaint);

            //平均线
            float averageX = (float) (contentRect.left + width * (data.getAverage() / data.getMax()));
            linePaint.setColor(Color.RED);
            linePaint.setStrokeWidth(2);

            //itemTotal
            float totalWidth = (float) (width * (stackedHistogramItem.getTotal() / data.getMax()));
            float curValue = contentRect.right;
            float startCellX = contentRect.left;
            for (int j = 0; j < stackedHistogramItem.getValues().size(); j++) {

                VerHistogramValue value = stackedHistogramItem.getValues().get(j);

                float right;
                // A segment's length is its share of the row total, which may be negative; a zero
                // total gives zero-length segments.
                if (stackedHistogramItem.getTotal() > 0 || stackedHistogramItem.getTotal() < 0) {
                    right = (float) (startCellX + totalWidth * (value.getValue() / stackedHistogramItem.getTotal()));
                } else {
                    right = startCellX;
                }

                RectF rect = new RectF(startCellX, centerY - data.getChartWidth() / 2, right, data.getChartWidth() / 2 + centerY);
                cnPaint.setColor(value.getColor());
                canvas.drawRect(rect, cnPaint);
                startCellX = right;

                // For percentage data with a positive average, the average line is drawn across
                // the row once for each segment.
                if (data.isPercentage() && data.getAverage() > 0) {
                    canvas.drawLine(averageX, cellTop, averageX, cellTop + cellHeight, linePaint);
                    //低于平均值时连线到柱形末端
                    if (value.getValue() < data.getAverage()) {
                        canvas.drawLine(averageX, centerY - data.getChartWidth() / 2, right, centerY + data.getChartWidth() / 2, linePaint);
                    }
                }

                String valueText;
                if (data.isPercentage()) {
                    valueText = percentInstance.format(value.getValue());
                } else {
                    if (TextUtils.isEmpty(value.getValueStr())) {
                        valueText = numberInstance.format(value.getValue());
                    } else {
                        valueText = value.getValueStr();
                    }
                }
                xTextPaint.setColor(value.getColor());
                canvas.drawText(valueText, curValue, curY, xTextPaint);
                // Value texts run leftward from the right edge, each with a 10 px radius dot in
                // the segment colour 15 px to its left; the next text starts 20 px left of the
                // dot.
                float centerX = curValue - xTextPaint.measureText(valueText) - 15;
                canvas.drawCircle(centerX, centerY, 10, cnPaint);
                curValue = centerX - 20;
            }
        }
    }

    /**
     * Computes contentRect for the current size and padding. The left edge leaves room for the
     * widest row title plus Y_TEXT_OFFSET; the top sits below the title band and the bottom above
     * the X label band. Example: 16 px padding and a widest title of 40 px put the Y axis at 61.
     */
    private void initDraw() {
        if (contentRect == null) {
            contentRect = new RectF();
        }

        float maxItemTextW = 0;
        for (VerHistogramItem verHistogramItem : data.getItems()) {
            float itemTextW = yTextPaint.measureText(verHistogramItem.getTitle());
            if (maxItemTextW < itemTextW) {
                maxItemTextW = itemTextW;
            }
        }

        contentRect.left = getPaddingLeft() + (maxItemTextW + Y_TEXT_OFFSET);
        contentRect.top = getPaddingTop() + titleHeight;
        contentRect.right = getWidth() - getPaddingRight();
        contentRect.bottom = getHeight() - getPaddingBottom() - xTextHeight;

        // The pop-up child is placed directly over the plot, so its coordinates start at
        // contentRect's top-left corner; TipView relies on this when it subtracts contentRect.top.
        if (data.isPopUp()) {
            tipView.setLeft((int) contentRect.left);
            tipView.setTop((int) contentRect.top);
            tipView.setRight((int) contentRect.right);
            tipView.setBottom((int) contentRect.bottom);
        }
    }

    /**
     * Every constructor runs this first; it creates the pop-up child, the default colours and
     * sizes, and the paints that all draw steps share and that the setters reach through
     * reCalHeight.
     */
    private void init() {
        tipView = new TipView(getContext());
        // Added with a zero size; initDraw later sets its bounds to the plot area.
        addView(tipView, new ViewGroup.LayoutParams(0, 0));

        // A ViewGroup skips its own onDraw unless this flag is cleared.
        setWillNotDraw(false);
        titleColor = ResourceHelper.colorFrom(getContext(), R.color.color_rl_BEBEBE);
        // Default sizes are converted from dp, while the setters take sp.
        titleTextSize = DisplayHelper.dp2px(getContext(), 8);
        titleMargin = DisplayHelper.dp2px(getContext(), 10);
        coordinateTextYSize = DisplayHelper.dp2px(getContext(), 8);
        coordinateTextYColor = ResourceHelper.colorFrom(getContext(), R.color.color_rl_BEBEBE);
        lineColor = ResourceHelper.colorFrom(getContext(), R.color.color_rl_E5E5E5);
        coordinateTextXSize = DisplayHelper.dp2px(getContext(), 10);
        coordinateTextXColor = ResourceHelper.colorFrom(getContext(), R.color.color_rl_BEBEBE);
        linePaint = new Paint();
        titleTextPaint = new Paint();
        yTextPaint = new Paint();
        xTextPaint = new Paint();
        contentRect = new RectF();

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1);
        linePaint.setColor(lineColor);
        linePaint.setAntiAlias(true);

        yTextPaint.setStyle(Paint.Style.FILL);
        yTextPaint.setStrokeWidth(1);
        yTextPaint.setColor(coordinateTextYColor);
        yTextPaint.setAntiAlias(true);
        yTextPaint.setTextAlign(Paint.Align.LEFT);
        yTextPaint.setTextSize(coordinateTextYSize);

        titleTextPaint.setStyle(Paint.Style.FILL);
        titleTextPaint.setStrokeWidth(1);
        titleTextPaint.setColor(titleColor);
        titleTextPaint.setAntiAlias(true);
        titleTextPaint.setTextAlign(Paint.Align.LEFT);
        titleTextPaint.setTextSize(titleTextSize);

        xTextPaint.setStyle(Paint.Style.FILL);
        xTextPaint.setStrokeWidth(1);
        xTextPaint.setAntiAlias(true);
        xTextPaint.setTextAlign(Paint.Align.CENTER);
        xTextPaint.setTextSize(coordinateTextXSize);
        xTextPaint.setColor(coordinateTextXColor);

        cnPaint = new Paint();
        cnPaint.setStyle(Paint.Style.FILL);
        cnPaint.setAntiAlias(true);
        cnPaint.setStrokeWidth(0.01f);

        // Dash pattern shared by the grid lines and the average line.
        dottedEffect = new DashPathEffect(new float[]{6, 6, 6, 6, 6}, 2);
        dottedPath = new Path();
    }

    /**
     * Applies the current text sizes to the paints, derives the title and X label band heights,
     * and sets the layout height to fit every row. Example: 3 items with a chartWidth of 20, a 30
     * px title band, a 34 px label band and no padding give 96 + 30 + 34 = 160 px.
     */
    private void reCalHeight() {
        titleTextPaint.setTextSize(titleTextSize);
        yTextPaint.setTextSize(coordinateTextYSize);
        xTextPaint.setTextSize(coordinateTextXSize);
        float titleHeight = Math.abs(titleTextPaint.getFontMetrics().ascent + titleTextPaint.getFontMetrics().descent);
        this.titleHeight = (int) titleHeight + titleMargin * 2;
        // The label band also takes titleMargin above and below its text.
        xTextHeight = (int) Math.abs(xTextPaint.getFontMetrics().ascent + xTextPaint.getFontMetrics().descent) + titleMargin * 2;

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // A view made in code has no layout params yet; it takes the full width, as in the layouts.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        // Without items the view collapses to zero height.
        if (data == null || data.getItems() == null || data.getItems().size() == 0) {
            layoutParams.height = 0;
            setLayoutParams(layoutParams);
            return;
        }

        float height = data.getItems().size() * SCALE * data.getChartWidth() + this.titleHeight + xTextHeight + getPaddingTop() + getPaddingBottom();
        // Fractional heights are rounded up, so 150.4 becomes 151 and the last row is not cut off.
        if (height - (int) height > 0) {
            layoutParams.height = (int) height + 1;
        } else {
            layoutParams.height = (int) height;
        }
        setLayoutParams(layoutParams);
    }

    /**
     * Acts on a tapped row. The index is checked against the current items; then the pop-up is
     * toggled for that row or, without a pop-up, the listener receives the index, chart title and
     * item.
     */
    private void touchTo(int itemIndex, RectF itemBound) {
        if (itemIndex < data.getItems().size()) {
            if (data.isPopUp()) {
                //弹窗
                tipView.setItemData(data.getItems().get(itemIndex), itemBound);
            } else {
                //详情，扩展功能
                if (listener != null) {
                    listener.onChartClick(itemIndex, data.getTitle(), data.getItems().get(itemIndex));
                }
            }
        }
    }

    public interface OnChartClickListener {
        void onChartClick(int index, String title, VerHistogramItem verHistogramItem);
    }

    /**
     * Turns a release into a row selection. A press is accepted only when tap rectangles exist, so
     * before the first draw after setData the gesture goes to onTouchEvent instead. A release is
     * always passed on by returning false.
     */
    private class Touch implements OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent ev) {
            if (itemBounds.size() == 0) {
                return false;
            }

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Accepting the press is what makes the release arrive here.
                    return true;
                case MotionEvent.ACTION_UP:
                    clickPosition(ev.getX(), ev.getY());
                    break;
            }

            return false;
        }

        private void clickPosition(float x, float y) {
            // The hit test is posted to the current thread's looper, so it runs after this touch
            // event has been dispatched.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (itemBounds.size() > 0) {
                        for (int i = 0; i < itemBounds.size(); i++) {
                            // Rows are stacked without overlap, so the first match is the only
                            // one.
                            if (itemBounds.get(i).contains(x, y)) {
                                touchTo(i, itemBounds.get(i));
                                break;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Draws the pop-up as a filled box near the right edge, with a pointer toward the tapped row.
     * The box is centred vertically on that row and kept inside the view, and it lists the item
     * and chart title followed by each value.
     */
    private class TipView extends View {
        Path path;
        private VerHistogramItem itemData;
        /**
         * The tapped row's rectangle, in the chart's coordinates.
         */
        private RectF itemBound;
        private RectF drawRect;

        private void init() {
            path = new Path();
            drawRect = new RectF();
        }

        public TipView(Context context) {
            super(context);
            init();
        }

        /**
         * Tapping the same item again clears it, which hides the pop-up; a different item replaces
         * it. Items are compared by identity.
         */
        public void setItemData(VerHistogramItem itemData, RectF itemBound) {
            if (this.itemData == itemData) {
                this.itemData = null;
                this.itemBound = itemBound;
            } else {
                this.itemData = itemData;
                this.itemBound = itemBound;
            }
            postInvalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Nothing is shown until an item is selected.
            if (itemData == null || itemBound == null) {
                return;
            }

            // The box's size and position must be computed before drawing.
            initInfoDraw();
            drawItemInfo(canvas);
        }

        private void drawItemInfo(Canvas canvas) {
            path.reset();
            // Row centre in this view's coordinates, since the view's top sits at contentRect.top.
            float y = itemBound.top - contentRect.top + itemBound.height() / 2;
            // The outline starts 30 px left of the box, runs to the box edge at the bar's top and
            // bottom, then around the box, forming a pointer toward the row.
            path.moveTo(drawRect.left - 30, y);
            path.lineTo(drawRect.left, y - data.getChartWidth() / 2);
            path.lineTo(drawRect.left, drawRect.top);
            path.lineTo(drawRect.right, drawRect.top);
            path.lineTo(drawRect.right, drawRect.bottom);
            path.lineTo(drawRect.left, drawRect.bottom);
            path.lineTo(drawRect.left, data.getChartWidth() / 2 + y);
            path.lineTo(drawRect.left - 30, y);

            cnPaint.setColor(Color.parseColor("#ccE5E5E5"));
            canvas.drawPath(path, cnPaint);

            // Text is inset 30 px from the box's top and left.
            float curX = drawRect.left + 30;
            float curY = drawRect.top + 30;
            float titleH = Math.abs(titleTextPaint.getFontMetrics().ascent + titleTextPaint.getFontMetrics().descent);
            titleTextPaint.setTextAlign(Paint.Align.LEFT);
            // The heading is the item title followed by the chart title.
            canvas.drawText(itemData.getTitle() + data.getTitle(), curX, curY + titleH, titleTextPaint);
            curY = curY + titleH + 30;

            NumberFormat percentInstance = NumberFormat.getPercentInstance();
            percentInstance.setMaximumFractionDigits(0);
            NumberFormat numberInstance = NumberFormat.getNumberInstance();
            numberInstance.setMaximumFractionDigits(0);

            float itemTitleH = Math.abs(yTextPaint.getFontMetrics().ascent + yTextPaint.getFontMetrics().descent);
            for (int i = 0; i < itemData.getValues().size(); i++) {
                VerHistogramValue itemValue = itemData.getValues().get(i);

                // Each line is "name:" in the axis text colour followed by the value in its own
                // colour; lines are spaced by their height plus 30 px.
                String leftText = itemValue.getName() + ":";
                yTextPaint.setTextAlign(Paint.Align.LEFT);
                float leftTextW = yTextPaint.measureText(leftText);
                yTextPaint.setColor(coordinateTextYColor);
                canvas.drawText(leftText, curX, curY + itemTitleH, yTextPaint);

                String valueStr;
                if (data.isPercentage()) {
                    valueStr = percentInstance.format(itemValue.getValue());
                } else {
                    if (TextUtils.isEmpty(itemValue.getValueStr())) {
                        valueStr = numberInstance.format(itemValue.getValue());
                    } else {
                        valueStr = itemValue.getValueStr();
                    }
                }
                yTextPaint.setColor(itemValue.getColor());
                canvas.drawText(valueStr, curX + leftTextW, curY + itemTitleH, yTextPaint);
                curY = curY + itemTitleH + 30;
            }
        }

        /**
         * Sizes and places drawRect. Height is the heading plus 30 px above and below, plus each
         * value line and 30 px. Width is the widest of the heading and the "name:value" lines,
         * plus 30 px on each side. The box sits 30 px inside the view's right edge, centred on the
         * tapped row, and moves back inside when it would cross the top or bottom. Example: a 10
         * px heading and two 8 px lines give 10 + 60 + 2 × 38 = 146 px; centred on a row at 40 px
         * its top would be -33, so it moves to 0.
         */
        private void initInfoDraw() {
            //计算width
            String itemTitle = itemData.getTitle() + data.getTitle();
            float itemTitleH = Math.abs(titleTextPaint.getFontMetrics().ascent + titleTextPaint.getFontMetrics().descent);
            float itemTitleW = titleTextPaint.measureText(itemTitle);
            float width = 0;
            float height = itemTitleH + 30 + 30;
            float maxLineWidth = 0 < (itemTitleW + 60) ? itemTitleW + 60 : 0;

            NumberFormat percentInstance = NumberFormat.getPercentInstance();
            percentInstance.setMaximumFractionDigits(0);
            NumberFormat numberInstance = NumberFormat.getNumberInstance();
            numberInstance.setMaximumFractionDigits(0);

            String valueStr;
            for (int i = 0; i < itemData.getValues().size(); i++) {
                VerHistogramValue itemValue = itemData.getValues().get(i);
                String title = itemValue.getName();
                if (data.isPercentage()) {
                    valueStr = percentInstance.format(itemValue.getValue());
                } else {
                    if (TextUtils.isEmpty(itemValue.getValueStr())) {
                        valueStr = numberInstance.format(itemValue.getValue());
                    } else {
                        valueStr = itemValue.getValueStr();
                    }
                }
                String valueText = title + ":" + valueStr;
                float valueTitleH = Math.abs(yTextPaint.getFontMetrics().ascent + yTextPaint.getFontMetrics().descent);
                float valueTitleW = yTextPaint.measureText(valueText);

                height += valueTitleH + 30;
                maxLineWidth = maxLineWidth < (valueTitleW + 60) ? (valueTitleW + 60) : maxLineWidth;
            }
            width = maxLineWidth;

            drawRect.set(0, 0, width, height);

            float y = itemBound.top - contentRect.top + itemBound.height() / 2;

            //调整设置坐标系
            drawRect.top = y - drawRect.height() / 2;
            drawRect.bottom = drawRect.top + height;

            drawRect.left = getWidth() - 30 - drawRect.width();
            drawRect.right = drawRect.left + width;

            if (drawRect.top < 0) {
                drawRect.top = 0;
                drawRect.bottom = drawRect.top + height;
            } else if (drawRect.bottom > getHeight()) {
                drawRect.top = getHeight() - height;
                drawRect.bottom = drawRect.top + height;
            }
        }
    }
}
