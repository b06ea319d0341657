/*
 * Binds the event statistics card of the home list. onBind receives the HomeStatAdapter and an
 * EventStatistics item and fills the year banner. It then writes the overall total and the dealt,
 * in-progress and waiting counts, showing each count's share as circle-chart progress and as
 * percent text. Finally it builds one stacked bar per area from the per-area contents. The total
 * heading and the area names come from the HomeViewHolder helpers, which depend on the adapter's
 * adCode.
 */
package com.belrania.lanch.rl.guard.module.home.adapter.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrania.develop.design.helper.DisplayHelper;
import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.guard.module.home.adapter.HomeStatAdapter;
import com.belrania.lanch.rl.home.mode.EventStatContent;
import com.belrania.lanch.rl.home.mode.EventStatistics;
import com.belrania.lanch.rl.home.mode.HomeType;
import com.belrania.lanch.rl.home.view.CircleChart;
import com.belrania.lanch.rl.home.view.chart.histogram.VerHistogramChart;
import com.belrania.lanch.rl.home.view.chart.histogram.VerHistogramData;
import com.belrania.lanch.rl.home.view.chart.histogram.VerHistogramItem;
import com.belrania.lanch.rl.home.view.chart.histogram.VerHistogramValue;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Views are looked up once in the constructor; each bind only writes data into them.
 */
public class EventViewHolder extends HomeViewHolder {

    TextView tvBannerYear;

    //可视化柱状图对象
    VerHistogramChart cvAreaChart;
    TextView          tvYear;
    TextView          tvTotal;

    CircleChart cvEd;
    TextView    tvEd;
    TextView    tvPerEd;

    CircleChart cvIng;
    TextView    tvIng;
    TextView    tvPerIng;

    CircleChart cvWait;
    TextView    tvWait;
    TextView    tvPerWait;
    /**
     * Copied from the adapter on every bind, so a changed chartCellHeight reaches the chart at the
     * next bind.
     */
    private int                cellHeight;
    private EventStatistics data;

    public EventViewHolder(View itemView) {
        super(itemView);
        tvBannerYear=itemView.findViewById(R.id.tv_banner_year);
        cvAreaChart = itemView.findViewById(R.id.cv_area_chart);
        cvAreaChart.setTitleTextSize(12);
        cvAreaChart.setTitleColor(Color.parseColor("#49BDC5"));
        cvAreaChart.setCoordinateTextYSize(10);
        cvAreaChart.setCoordinateTextYColor(Color.parseColor("#373737"));

        tvYear = itemView.findViewById(R.id.tv_year);
        tvTotal = itemView.findViewById(R.id.tv_total);
        cvEd = itemView.findViewById(R.id.cv_chart_ed);
        tvEd = itemView.findViewById(R.id.tv_ed);
        tvPerEd = itemView.findViewById(R.id.tv_per_ed);

        cvIng = itemView.findViewById(R.id.cv_chart_ing);
        tvIng = itemView.findViewById(R.id.tv_ing);
        tvPerIng = itemView.findViewById(R.id.tv_per_ing);

        cvWait = itemView.findViewById(R.id.cv_chart_wait);
        tvWait = itemView.findViewById(R.id.tv_wait);
        tvPerWait = itemView.findViewById(R.id.tv_per_wait);
    }

    @Override
    public void onBind(RecyclerView.Adapter<?> adapter, HomeType homeType, int position) {
        // Both casts throw ClassCastException if this holder is bound by another adapter or to
        // another item type.
        HomeStatAdapter homeStatAdapter = (HomeStatAdapter) adapter;
        EventStatistics eventStatistics = (EventStatistics) homeType;
        EventStatContent total = eventStatistics.getTotal();
        data = eventStatistics;
        cellHeight=homeStatAdapter.chartCellHeight;
        /*事件总数*/
        NumberFormat numFormat = NumberFormat.getPercentInstance();
        numFormat.setMaximumFractionDigits(2);

        String year = homeStatAdapter.year+"年";
        tvBannerYear.setText(year);
        // Converted to float so the divisions below are not integer divisions, which would
        // truncate every share below the whole to 0.
        float totalCount = total.getTotal() * 1.0f;
        tvTotal.setText(String.valueOf(total.getTotal()));
        // Example: 50 dealt out of 200 gives 0.25, progress 25 and the text 25%. With a zero total
        // the float division yields NaN or Infinity instead of throwing, so the check below
        // replaces the result before it reaches the view.
        float perEd = (total.getDealed() * 1f) / totalCount;
        if (totalCount == 0) {//排除除数为0的情况
            perEd = 0f;
        }
        // Progress is the share times 100, truncated toward zero, so 1 of 3 gives 33.
        cvEd.setProgress((int) (perEd * 100));
        tvEd.setText(String.valueOf(total.getDealed()));
        tvPerEd.setText(numFormat.format(perEd));

        float perIng = (total.getDealing() * 1f) / totalCount;
        if (totalCount == 0) {//排除除数为0的情况
            perIng = 0f;
        }
        cvIng.setProgress((int) (perIng * 100));
        tvIng.setText(String.valueOf(total.getDealing()));
        tvPerIng.setText(numFormat.format(perIng));

        float perWait = (total.getUnDeal() * 1f) / totalCount;
        if (totalCount == 0) {//排除除数为0的情况
            perWait = 0f;
        }
        cvWait.setProgress((int) (perWait * 100));
        tvWait.setText(String.valueOf(total.getUnDeal()));
        tvPerWait.setText(numFormat.format(perWait));


        // The heading prefix changes with the adapter's adCode through getAllCityLabel.
        tvYear.setText(getAllCityLabel(homeStatAdapter.adCode)+"事件总数");

        /*事件列表*/
        List<VerHistogramItem> histogramItems = new ArrayList<>();
        for (EventStatContent eventStatContent : eventStatistics.getContents()) {
            // The raw area name is mapped first, and the skip below compares against the mapped
            // label.
            String cityName = getCityLabel(eventStatContent.getAdName(),homeStatAdapter.adCode);
            if(TextUtils.equals("省本级", cityName)){
                continue;
            }
            List<VerHistogramValue> eds = new ArrayList<>();
            // The values are added in the order undealt, in progress, dealt, each with its own
            // colour, and the chart receives them in that order.
            eds.add(new VerHistogramValue(eventStatContent.getUnDeal(), "未处置", Color.parseColor("#FF1D32")));
            eds.add(new VerHistogramValue(eventStatContent.getDealing(), "处置中", Color.parseColor("#FFAB00")));
            eds.add(new VerHistogramValue(eventStatContent.getDealed(), "已处置", Color.parseColor("#49BDC5")));

            histogramItems.add(new VerHistogramItem(cityName, eds));
        }
        // The cell height in dp is converted to pixels using the item view's context.
        VerHistogramData chartData = new VerHistogramData("事件处置情况（项）", false, 0, 2, DisplayHelper.dp2px(itemView.getContext(),cellHeight), histogramItems);
        // Enables the chart's pop-up display for bars.
        chartData.setPopUp(true);
        cvAreaChart.setData(chartData);
    }
}
