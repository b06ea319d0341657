/*
 * Feeds one RecyclerView of histogram rows from a single SpecialTask. setData stores the task and
 * a type code, getItemCount turns the type into a row count, and onBindViewHolder calls bindView
 * once for the task and once more for its province data when present. bindView picks the data
 * list, unit, colour and title template for the type and row. getChartItems turns that list into
 * bars, and setChartData wraps them with a title built from their total. Titles from setTitles and
 * the cell height are both read at bind time, so setTitles must be called before the first bind.
 */
package com.belrania.lanch.rl.guard.module.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.develop.design.helper.DisplayHelper;
import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.home.mode.SpecialTask;
import com.belrania.lanch.rl.home.mode.SpecialTaskItem;
import com.belrania.lanch.rl.home.view.chart.histogram.VerHistogramChart;
import com.belrania.lanch.rl.home.view.chart.histogram.VerHistogramData;
import com.belrania.lanch.rl.home.view.chart.histogram.VerHistogramItem;
import com.belrania.lanch.rl.home.view.chart.histogram.VerHistogramValue;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one or two histograms for a SpecialTask, chosen by mType. Each row draws the task's own
 * chart and, only when the task has province data, a second chart from that data; otherwise the
 * second chart is hidden.
 */
public class SpecialChartAdapter extends RecyclerView.Adapter<SpecialChartAdapter.ChartViewHolder> {

    /**
     * Set together with mType by setData; it must be non-null before any bind, since
     * onBindViewHolder reads it directly.
     */
    private SpecialTask mData;
    /**
     * Type code 0 to 4 that selects which metrics are charted; types 1 and 2 produce two rows, the
     * others one.
     */
    private int        mType;
    /**
     * Indexed by adapter position, so it needs at least as many entries as getItemCount returns.
     */
    private String[]   titles;
    /**
     * Bar cell height in dp, converted to pixels in setChartData.
     */
    private int mChartCellHeight = 12;

    private final NumberFormat perFormat;
    private final NumberFormat numFormat;
    private       Context      mContext;

    private final LayoutInflater mInflater;

    public SpecialChartAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        perFormat = NumberFormat.getPercentInstance();
        perFormat.setMaximumFractionDigits(1);
        // Whole-number formatter used for chart totals and for the precise bar labels; with zero
        // fraction digits a total of 12.6 is shown as 13.
        numFormat = NumberFormat.getNumberInstance();
        numFormat.setMaximumFractionDigits(0);
    }

    /**
     * Takes effect only at the next bind, because setChartData reads the field then; no refresh is
     * triggered here.
     */
    public void setChartCellHeight(int cellHeight) {
        mChartCellHeight = cellHeight;
    }

    @NonNull
    @Override
    public ChartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChartViewHolder(mInflater.inflate(R.layout.layout_home_special_chart_item, parent, false));
    }

    @Override
    public int getItemCount() {
        // Types 1 and 2 each chart two metrics, one per row; any other type, including an unknown
        // code, yields a single row.
        return mType == 1 || mType == 2 ? 2 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull ChartViewHolder holder, int position) {
        // The same position is used for both charts, so in each row the province chart shows the
        // same metric as the main chart.
        bindView(position, mData, holder.cvChart);
        SpecialTask provinceData = mData.getProvinceData();
        // Without province data the second chart is hidden, so it does not keep showing data left
        // over from a recycled holder.
        if (provinceData != null) {
            holder.cvProvinceChart.setVisibility(View.VISIBLE);
            bindView(position, provinceData, holder.cvProvinceChart);
        } else {
            holder.cvProvinceChart.setVisibility(View.GONE);
        }
    }

    public void setData(SpecialTask task, int type) {
        mData = task;
        mType = type;
        // A full refresh is needed because a type change can alter the row count.
        notifyDataSetChanged();
    }

    /**
     * @param texts 标题
     */
    public void setTitles(String... texts) {
        titles = texts;
    }

    private void bindView(int position, SpecialTask task, VerHistogramChart chart) {
        // Throws if titles is null or shorter than the row count.
        String title = titles[position];
        String name = mContext.getString(R.string.home_all_city);
        // The label depends on the task passed in, not on which chart it is. A task that has no
        // province data of its own gets the literal label; any other task uses the string
        // resource.
        if (task.getProvinceData() == null) {
            name = "全省";
        }
        // Each case pairs a data list, a unit, a colour and a title template whose %s receives the
        // formatted total. A type outside 0 to 4 matches no case and leaves the chart with
        // whatever data it already had.
        switch (mType) {
            case 0:
                setChartData(chart, getChartItems(task.getManagerCount(), "个数", "#4988FD", false), title, name + "管理范围划定共计%s个", "#4988FD");
                break;
            case 1:
                if (position == 0) {
                    // Only this metric asks for precise labels, so its bar values are displayed
                    // through numFormat.
                    setChartData(chart, getChartItems(task.getClearContaminants(), "吨", "#32C5FF", true), title, name + "清理污染物共计%s吨", "#32C5FF");
                } else {
                    setChartData(chart, getChartItems(task.getClearRiver(), "个", "#32C5FF", false), title, name + "清理河湖库渠共计%s条", "#32C5FF");
                }
                break;
            case 2:
                if (position == 0) {
                    setChartData(chart, getChartItems(task.getClearFourCp(), "个", "#44D7B6", false), title, name + "销号问题共计%s个", "#44D7B6");
                } else {
                    setChartData(chart, getChartItems(task.getClearFourFp(), "个", "#44D7B6", false), title, name + "排查问题共计%s个", "#44D7B6");
                }
                break;
            case 3:
                setChartData(chart, getChartItems(task.getKzBmLhZfCount(), "次数", "#6CC50D", false), title, name + "开展部门联合执法共计%s次", "#6CC50D");
                break;
            case 4:
                setChartData(chart, getChartItems(task.getlAcHwFAj(), "案件", "#F7B500", false), title, name + "立案查处违法案件共计%s件", "#F7B500");
                break;
        }
    }

    //根据接口返回的数据封装图表对象
    private List<VerHistogramItem> getChartItems(List<SpecialTaskItem> taskBeanArrayList, String unit, String colorStr, boolean preciseNumber) {
        List<VerHistogramItem> list = new ArrayList<>();
        if (taskBeanArrayList != null) {
            for (SpecialTaskItem task : taskBeanArrayList) {
                List<VerHistogramValue> itemList = new ArrayList<>();
                if (preciseNumber) {
                    itemList.add(new VerHistogramValue(task.getTaskValue(), numFormat.format(task.getTaskValue()), unit, Color.parseColor(colorStr)));
                } else {
                    itemList.add(new VerHistogramValue(task.getTaskValue(), unit, Color.parseColor(colorStr)));
                }
                String itemName = task.getName();
                // This item name is replaced by a localised string resource before it becomes the
                // bar label.
                if(TextUtils.equals("州市本级", itemName)){
                    itemName = mContext.getString(R.string.home_city_level);
                }
                list.add(new VerHistogramItem(itemName, itemList));
            }
        }
        return list;
    }

    //实例化图表对象
    private void setChartData(VerHistogramChart histogramChart, List<VerHistogramItem> list, String title, String format, String color) {
        // The cell height is converted from dp using the chart's own context. The title passed
        // here is replaced two lines below, once the total is known.
        VerHistogramData data = new VerHistogramData(title, false, 0, 2, DisplayHelper.dp2px(histogramChart.getContext(),mChartCellHeight), list);
        data.setRightValue(false);
        // Example: with a total of 57, the %s in the template is replaced by 57 to form the final
        // title.
        data.setTitle(String.format(format, numFormat.format(data.getTotal())));
        // Overrides the grey title colour set when the holder was created.
        histogramChart.setTitleColor(Color.parseColor(color));
        histogramChart.setData(data);
    }

    /**
     * Looks up both charts and applies their shared styling once per holder, leaving data and
     * title colour to each bind.
     */
    static class ChartViewHolder extends RecyclerView.ViewHolder {

        VerHistogramChart cvChart;
        VerHistogramChart cvProvinceChart;

        ChartViewHolder(View view) {
            super(view);
            cvChart = view.findViewById(R.id.cv_chart);
            cvChart.setTitleTextSize(12);
            cvChart.setTitleColor(Color.parseColor("#BEBEBE"));
            cvChart.setCoordinateTextYSize(10);
            cvChart.setCoordinateTextYColor(Color.parseColor("#373737"));
            cvChart.setTitleMargin(16);

            cvProvinceChart = view.findViewById(R.id.cv_province_chart);
            cvProvinceChart.setTitleTextSize(12);
            cvProvinceChart.setTitleColor(Color.parseColor("#BEBEBE"));
            cvProvinceChart.setCoordinateTextYSize(10);
            cvProvinceChart.setCoordinateTextYColor(Color.parseColor("#373737"));
            cvProvinceChart.setTitleMargin(16);
        }
    }
}
