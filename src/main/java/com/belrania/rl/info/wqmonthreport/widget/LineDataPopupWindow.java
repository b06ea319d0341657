/*
 * Pops up a centred window over an Activity that charts a station's monthly water-quality levels
 * for the previous and current year, and shows the level of a chosen month. show takes a list in
 * which entries 0 to 11 are last year's months and entries from 12 onward are this year's. It
 * titles the window, draws both lines through drawLineChart and labels the legends with the two
 * years. Clicking a point or an X-axis label calls onMonthClick, which reads the same list, kept
 * in mData, to update the month title and level text. While the popup is open the host window is
 * dimmed through backgroundAlpha, and the dismiss listener restores it.
 */
package com.belrania.rl.info.wqmonthreport.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrania.lanch.rl.share.widget.charting.charts.LineChart;
import com.belrania.lanch.rl.share.widget.charting.components.XAxis;
import com.belrania.lanch.rl.share.widget.charting.components.YAxis;
import com.belrania.lanch.rl.share.widget.charting.data.AxisEntry;
import com.belrania.lanch.rl.share.widget.charting.data.ChartEntry;
import com.belrania.lanch.rl.share.widget.charting.data.LineDataSet;
import com.belrania.rl.info.R;
import com.belrania.rl.info.wqmonthreport.entity.WQItem;

import java.util.ArrayList;
import java.util.List;

public class LineDataPopupWindow extends PopupWindow {
    private Context mContext;

    private Window window;

    private TextView windowTitle;
    private TextView lineChartTitle;
    private TextView tvLevel;
    private LegendView legendLast;
    private LegendView legendCur;
    private ImageView ivClose;

    private LineChart lineChartView;
    private int curYear;

    /**
     * Shared by a chart line in drawLineChart and its matching legend in show, so the line and the
     * legend always use the same colour.
     */
    private int colorLastYear;

    private int colorCurrentYear;
    private List<WQItem> mData;

    public LineDataPopupWindow(Activity context) {
        init(context);
    }

    private void init(Activity context) {
        mContext = context;
        // The animation style, width and height are each set twice in init; the later calls win,
        // so the window ends up full width, content height, with popup_window_anim.
        this.setAnimationStyle(android.R.style.Animation_Dialog);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(false);
        this.setFocusable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.view_wq_line_window_content, null);
        this.setContentView(view);
        // The Activity's own window is kept so backgroundAlpha can dim the screen behind the
        // popup.
        window = context.getWindow();
        windowTitle = view.findViewById(R.id.tv_title);
        lineChartTitle = view.findViewById(R.id.chart_title);
        tvLevel = view.findViewById(R.id.wq_level);
        legendCur = view.findViewById(R.id.legend_cur);
        legendLast = view.findViewById(R.id.legend_last);
        ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v-> dismiss());

        lineChartView = view.findViewById(R.id.line_chart);

        colorLastYear = Color.parseColor("#FF87A6");
        colorCurrentYear = Color.parseColor("#22D3AC");

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        //窗口消失监听事件
        this.setOnDismissListener(() -> {
                    backgroundAlpha(1f);
                }
        );
        //设置动画
        this.setAnimationStyle(R.style.popup_window_anim);
    }

    public void show(View parent, int curYear, int currentMonth, List<WQItem> data) {
        // With no data nothing is shown and the window is not dimmed.
        if (data == null || data.isEmpty()) {
            return;
        }
        // Dimming happens before the popup is shown; the dismiss listener set in init sets the
        // alpha back to 1.
        backgroundAlpha(0.4f);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
        this.curYear = curYear;
        if (data != null && data.size() > 0) {
            // The title uses the first entry's station name, or an empty name when that is empty,
            // followed by a fixed suffix.
            String stnm = TextUtils.isEmpty(data.get(0).getStnm()) ? "" : data.get(0).getStnm();
            windowTitle.setText(stnm + "水质过程线");
        }

        lineChartTitle.setText(curYear + "年" + currentMonth + "月水质");
        // The level comes from the current-year half of the list. For month 3 the index is 3 + 12
        // - 1 = 14, the third entry after the first twelve. So currentMonth is 1-based, and data
        // must hold at least currentMonth + 12 entries.
        Integer currentLevel = data.get(currentMonth + 12 - 1).getSzlevel();
        tvLevel.setText(getStringLevel(currentLevel));
        this.mData = data;
        // drawLineChart and the X-axis highlight use 0-based months, so month 3 becomes index 2.
        drawLineChart(currentMonth - 1, data);

        legendLast.setLegend((curYear - 1) + "年", colorLastYear);
        legendCur.setLegend(curYear + "年", colorCurrentYear);
    }

    private void drawLineChart(int currentMonth, List<WQItem> data) {

        int gray = Color.parseColor("#9D9FA8");

        final int monthCount = 12;

        /**** 设置X轴  *****/
        List<AxisEntry> xAxisMonths = new ArrayList<>();
        // Labels run from "1" to "12" while their values run from 0 to 11, matching the 0-based
        // month that onMonthClick expects from an axis click.
        for (int i = 0; i < monthCount; i++) {
            xAxisMonths.add(new AxisEntry(String.valueOf(i + 1), i));
        }
        //设置X轴数据，颜色，字体大小
        XAxis xAxis = lineChartView.getXAxis();
        xAxis.setData(xAxisMonths);
        xAxis.setAxisLineColor(gray);
        xAxis.setTextColor(gray);
        xAxis.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.wq_line_x_axis_textsize));
        //设置高亮X轴日期
        xAxis.setHighlightIndex(currentMonth);
        xAxis.setHighlightBackgroundColor(Color.parseColor("#4988FD"));


        /**** 设置Y轴 ****/
        List<AxisEntry> yAxisLevels = new ArrayList<>();
        // Each class label sits at a fixed numeric position on the Y axis, from 6 for the first
        // down to 1 for the last.
        yAxisLevels.add(new AxisEntry("I类", Float.valueOf(6)));
        yAxisLevels.add(new AxisEntry("II类", Float.valueOf(5)));
        yAxisLevels.add(new AxisEntry("III类", Float.valueOf(4)));
        yAxisLevels.add(new AxisEntry("IV类", Float.valueOf(3)));
        yAxisLevels.add(new AxisEntry("V类", Float.valueOf(2)));
        yAxisLevels.add(new AxisEntry("劣V类", Float.valueOf(1)));

        //设置Y轴数据，颜色，字体大小，网格线，网格线颜色
        YAxis yAxis = lineChartView.getYAxisLeft();
        yAxis.setData(yAxisLevels);
        yAxis.setDrawGridLines(true);
        yAxis.setGridLineColor(gray);
        yAxis.setGridDashedLine(true);
        yAxis.setGridLinesSize(0.5f);
        yAxis.setAxisLineColor(gray);
        yAxis.setTextColor(gray);
        yAxis.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.wq_line_y_axis_textsize));
        yAxis.setDesc(false);
        yAxis.setSpace(mContext.getResources().getDimensionPixelSize(R.dimen.wq_line_y_axis_space));

        /** 设置线条数据 ***/
        List<LineDataSet> lineSets = new ArrayList<>();
        LineDataSet lastYearLine = new LineDataSet(new ArrayList<>());
        lastYearLine.setLineColor(colorLastYear);
        lastYearLine.setLineSize(6f);
        lineSets.add(lastYearLine);

        LineDataSet currentYearLine = new LineDataSet(new ArrayList<>());
        currentYearLine.setLineColor(colorCurrentYear);
        currentYearLine.setLineSize(6f);
        lineSets.add(currentYearLine);

        // Entries are split by position: index 5 becomes x = 5 on last year's line, and index 17
        // becomes x = 5 on this year's line. A missing level is plotted as 0. The flag passed to
        // ChartEntry is true only when the item has a report and a level above zero.
        for (int i = 0; i < data.size(); i++) {
            WQItem item = data.get(i);
            int y = item.getSzlevel() == null ? 0 : item.getSzlevel();
            if (i < 12) {
                lastYearLine.getData().add(new ChartEntry(i, y, item.isHaveReport() && y > 0));
            } else {
                currentYearLine.getData().add(new ChartEntry(i - 12, y, item.isHaveReport() && y > 0));
            }
        }

        lineChartView.setData(lineSets);

        // Both listeners are replaced on every draw and pass a 0-based month to onMonthClick. The
        // value click uses the entry's x, and the axis click uses the label's value.
        lineChartView.setOnChartValueClickListener((entry, x, y) -> {
            onMonthClick((int) entry.getX());
        });

        lineChartView.setOnChartXAxisClickListener(entry -> {
            onMonthClick((int) entry.getValue());
        });
    }

    /**
     * month is 0-based. The title is updated even when there is no stored data, but the level is
     * read only from the current-year half at month + 12, so month 0 reads entry 12.
     */
    private void onMonthClick(int month) {
        lineChartTitle.setText(curYear + "年" + (month + 1) + "月水质");
        if (mData == null || mData.isEmpty()) {
            return;
        }
        Integer currentLevel = mData.get(month + 12).getSzlevel();
        tvLevel.setText(getStringLevel(currentLevel));
    }

    /**
     * Maps levels 1 to 6 to class names followed by a fixed suffix. A null or 0 level gives an
     * empty string, and any other number gives the suffix alone because strLevel stays empty.
     */
    private String getStringLevel(Integer level) {
        if (level == null || level == 0) {
            return "";
        }
        String strLevel = "";
        switch (level) {
            case 1:
                strLevel = "I";
                break;
            case 2:
                strLevel = "II";
                break;
            case 3:
                strLevel = "III";
                break;
            case 4:
                strLevel = "IV";
                break;
            case 5:
                strLevel = "V";
                break;
            case 6:
                strLevel = "劣V";
                break;
        }
        return strLevel + "类水质";
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void backgroundAlpha(float bgAlpha) {
        // Sets alpha on the host Activity window's attributes: 0.4 dims everything behind the
        // popup and 1 restores it.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        window.setAttributes(lp);
    }
}
