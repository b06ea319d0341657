/*
 * Binds a patrol-statistics card from a PatrolStatistics item. It shows overall total, inspected
 * and waiting counts, a completion ratio as circle progress and percent text, and a stacked
 * histogram of inspected and waiting counts per area. Year, area code and chart cell height come
 * from the HomeStatAdapter on every bind. The title text and arrow both open the patrol statistics
 * screen.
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
import com.belrania.lanch.rl.home.mode.HomeType;
import com.belrania.lanch.rl.home.mode.PatrolStatContent;
import com.belrania.lanch.rl.home.mode.PatrolStatistics;
import com.belrania.lanch.rl.home.view.CircleChart;
import com.belrania.lanch.rl.home.view.chart.histogram.VerHistogramChart;
import com.belrania.lanch.rl.home.view.chart.histogram.VerHistogramData;
import com.belrania.lanch.rl.home.view.chart.histogram.VerHistogramItem;
import com.belrania.lanch.rl.home.view.chart.histogram.VerHistogramValue;
import com.belrania.lanch.rl.statistics.Statistics;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class PatrolViewHolder extends HomeViewHolder {

    View view;
    TextView tvBannerYear;
    TextView tvYear;
    TextView tvTotal;
    TextView tvEd;
    TextView tvWait;
    TextView perFinish;
    VerHistogramChart cvAreaChart;
    CircleChart porFinish;

    /**
     * This is refreshed from the adapter on every bind before the chart data is built, then
     * converted to pixels with dp2px.
     */
    private int cellHeight;
    private PatrolStatistics data;//巡河

    public PatrolViewHolder(View itemView) {
        super(itemView);
        this.view = itemView;
        tvBannerYear = itemView.findViewById(R.id.tv_banner_year);
        tvYear = itemView.findViewById(R.id.tv_year);
        tvTotal = itemView.findViewById(R.id.tv_patrol_total);
        porFinish = itemView.findViewById(R.id.tv_pro);
        perFinish = itemView.findViewById(R.id.tv_patrol_per);
        tvEd = itemView.findViewById(R.id.tv_patrol_ed);
        tvWait = itemView.findViewById(R.id.tv_patrol_wait);
        cvAreaChart = itemView.findViewById(R.id.cv_area_chart);
        cvAreaChart.setTitleTextSize(12);
        cvAreaChart.setTitleColor(Color.parseColor("#49BDC5"));
        cvAreaChart.setCoordinateTextYSize(10);
        cvAreaChart.setCoordinateTextYColor(Color.parseColor("#373737"));

        // The title text and its arrow register identical handlers, so either one opens the same
        // statistics screen.
        itemView.findViewById(R.id.tv_xh_title).setOnClickListener(v -> Statistics.startXHTJ(v.getContext(), "巡河统计"));
        itemView.findViewById(R.id.iv_xh_title_right).setOnClickListener(v -> Statistics.startXHTJ(v.getContext(), "巡河统计"));

    }

    @Override
    public void onBind(RecyclerView.Adapter<?> adapter, HomeType type, int position) {
        HomeStatAdapter homeStatAdapter = (HomeStatAdapter) adapter;
        data = (PatrolStatistics) type;
        cellHeight = homeStatAdapter.chartCellHeight;
        /**
         * 巡河
         */
        PatrolStatContent total = data.getTotal();

        NumberFormat format = NumberFormat.getPercentInstance();//百分比工具
        // This allows up to two fraction digits, against one in the nine-lake card.
        format.setMaximumFractionDigits(2);
        String year = homeStatAdapter.year + "年";
        tvBannerYear.setText(year);
        float totalCount = total.getTotal() * 1.0f;//巡查总次数
        tvTotal.setText(String.valueOf(total.getTotal()));
        float inspected = total.getInspected() * 1.0f;//巡查总已完成
        float per = 0;
        // A total of zero leaves per at 0, so the card shows 0% instead of dividing by zero. For
        // example, 37 inspected of 50 gives per 0.74, progress 74 and 74%. The int cast truncates,
        // so 0.745 gives progress 74 while the text shows 74.5%.
        if (totalCount > 0)
            per = inspected / totalCount;
        porFinish.setProgress((int) (per * 100));
        perFinish.setText(format.format(per));
        tvEd.setText(String.valueOf(total.getInspected()));
        tvWait.setText(String.valueOf(total.getWait()));
        tvYear.setText(getAllCityLabel(homeStatAdapter.adCode) + "巡河情况");

        List<VerHistogramItem> items = new ArrayList<>();
        for (PatrolStatContent one : data.getContents()) {
            // The label's denominator is inspected plus wait, not the entry's total. For example,
            // 12 inspected and 3 waiting give "12/15".
            String value = one.getInspected() + "/" + (one.getInspected() + one.getWait());
            String loc = getCityLabel(one.getAdName(), homeStatAdapter.adCode);

            // Any entry whose resolved label equals this fixed province string is left out of the
            // chart.
            if (TextUtils.equals("云南省", loc)) {
                continue;
            }
            List<VerHistogramValue> verList = new ArrayList<>();
            // Each bar stacks two values: the inspected count carries the ratio label, and the
            // waiting count is drawn above it in grey.
            verList.add(new VerHistogramValue(one.getInspected(), value, "已巡查", Color.parseColor("#49BDC5")));
            verList.add(new VerHistogramValue(one.getWait(), "未巡查", true, Color.parseColor("#D8E2EE")));
            items.add(new VerHistogramItem(loc, verList));
        }
        // No title or title colour is set here, so the chart keeps the colour set in the
        // constructor.
        VerHistogramData verData = new VerHistogramData("巡查情况（次）", false, 0, 2, DisplayHelper.dp2px(itemView.getContext(), cellHeight), items);
        cvAreaChart.setData(verData);
    }


}
