/*
 * Shows the home screen's report statistics card: a year banner, five metric buttons and one or
 * two vertical histogram charts. Binding stores the NewReports data and the adapter's cell height,
 * then simulates a tap on the first button. Each tap deselects the other buttons and calls
 * changeData. That call selects the tapped button and redraws the main chart, and also a second
 * chart from the nested province data when it exists. For each chart, the heading, bar items,
 * summary title and title colour come from one switch keyed by the button's position.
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
import com.belrania.lanch.rl.home.mode.NewReports;
import com.belrania.lanch.rl.home.mode.NewReportsValue;
import com.belrania.lanch.rl.home.view.chart.histogram.VerHistogramChart;
import com.belrania.lanch.rl.home.view.chart.histogram.VerHistogramData;
import com.belrania.lanch.rl.home.view.chart.histogram.VerHistogramItem;
import com.belrania.lanch.rl.home.view.chart.histogram.VerHistogramValue;
import com.belrania.lanch.rl.share.Share;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 报表数据
 */
public class ReportsViewHolder extends HomeViewHolder {
    TextView tvBannerYear;
    /**
     * The position in this list is the type passed to changeData (fill, funds, meet, train,
     * info); the train button stays in it, hidden, where it is not shown.
     */
    List<TextView> buttons;
    /**
     * A single heading shared by both charts; each changeData call on either chart rewrites it
     * with the same text for the type.
     */
    TextView tvTitle;
    VerHistogramChart cvChart;
    VerHistogramChart cvProvinceChart;
    private NewReports data;
    /**
     * Row height in dp copied from the adapter on every bind, then converted to pixels for each
     * chart's data.
     */
    private int cellHeight;
    /**
     * Finds the tapped view's index while clearing every other button's selection; a view that is
     * not in the list falls back to index 0. Nothing is redrawn before the first bind sets data.
     */
    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = 0;
            for (int i = 0; i < buttons.size(); i++) {
                if (v == buttons.get(i)) {
                    position = i;
                    continue;
                }
                buttons.get(i).setSelected(false);
            }
            if (data != null) {
                changeData(position, data);
            }
        }
    };
    /**
     * Both formatters are shared across calls. numFormat is kept at zero fraction digits except
     * around the funds total, so the other counts print as whole numbers.
     */
    private NumberFormat perFormat;
    private NumberFormat numFormat;

    public ReportsViewHolder(View view) {
        super(view);

        // A percent instance multiplies by 100, so with one fraction digit 0.8734 prints as 87.3%.
        perFormat = NumberFormat.getPercentInstance();
        perFormat.setMaximumFractionDigits(1);

        numFormat = NumberFormat.getNumberInstance();
        numFormat.setMaximumFractionDigits(0);

        buttons = new ArrayList<>();

        tvBannerYear = view.findViewById(R.id.tv_banner_year);
        buttons.add(view.findViewById(R.id.tv_fill));
        buttons.add(view.findViewById(R.id.tv_funds));
        buttons.add(view.findViewById(R.id.tv_meet));
        buttons.add(view.findViewById(R.id.tv_train));
        buttons.add(view.findViewById(R.id.tv_info));
        //西双版纳州隐藏“培训参训人数总计”
        if (Share.getAccountManager().isXiShuangBanNa()) {
            view.findViewById(R.id.tv_train).setVisibility(View.GONE);
        }

        tvTitle = view.findViewById(R.id.tv_chart_title);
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

        // All five buttons share onClick, which tells them apart by their index in buttons, not by
        // view id.
        view.findViewById(R.id.tv_fill).setOnClickListener(onClick);
        view.findViewById(R.id.tv_info).setOnClickListener(onClick);
        view.findViewById(R.id.tv_funds).setOnClickListener(onClick);
        view.findViewById(R.id.tv_meet).setOnClickListener(onClick);

        //西双版纳州隐藏“培训参训人数总计”
        if (!Share.getAccountManager().isXiShuangBanNa()) {
            view.findViewById(R.id.tv_train).setOnClickListener(onClick);
        }
    }

    @Override
    public void onBind(RecyclerView.Adapter<?> adapter, HomeType homeType, int position) {
        // The casts throw unless the adapter is a HomeStatAdapter and the item a NewReports. The
        // year and cell height are re-read from the adapter on every bind.
        HomeStatAdapter homeStatAdapter = (HomeStatAdapter) adapter;
        String year = homeStatAdapter.year + "年";
        data = (NewReports) homeType;
        cellHeight = homeStatAdapter.chartCellHeight;
        tvBannerYear.setText(year);

        // Every bind opens the first button as its tap does, which clears the one selected before.
        onClick.onClick(buttons.get(0));
    }

    /**
     * type must be below buttons.size(), or get throws. The province chart is drawn only when
     * province data exists, and hidden otherwise.
     */
    public void changeData(int type, NewReports data) {
        buttons.get(type).setSelected(true);
        // The main chart gets the full data; the nested province data, when present, feeds the
        // second chart through the same three-argument overload.
        changeData(type, data, cvChart);
        if (data.getProvinceData() != null) {
            cvProvinceChart.setVisibility(View.VISIBLE);
            changeData(type, data.getProvinceData(), cvProvinceChart);
        } else {
            cvProvinceChart.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the bars for one metric from data and sets the shared heading, a title colour and a
     * summary title, then hands the result to chart. The summary shows the average for the fill
     * rate and the total for the other four metrics.
     */
    public void changeData(int type, NewReports data, VerHistogramChart chart) {
        VerHistogramData chartData = null;
        List<VerHistogramItem> items = new ArrayList<>();
        String city = getContext().getString(R.string.home_all_city);
        // The prefix is the all-city string when data carries nested province data, and 全省
        // otherwise. That includes the province data passed in for the second chart whenever it
        // has no nested data of its own.
        if (data.getProvinceData() == null) {
            city = "全省";
        }
        switch (type) {
            case 0:  //填报率
                // Only the fill rate sits in a wrapper object, so both the wrapper and its list
                // are checked. The other metrics pass their lists straight to getChartItems, which
                // returns an empty list for null.
                if (data.getFill() != null && data.getFill().getValues() != null) {
                    items = getChartItems(data.getFill().getValues(), "填报率", "#4988FD", false);
                }
                tvTitle.setText("填报率(%)");
                chartData = new VerHistogramData("填报率(%)", true, 0.0f, 2, DisplayHelper.dp2px(itemView.getContext(), cellHeight), items);
                chartData.setRightValue(false);
                chartData.setTitle(String.format("%s平均填报%s", city, perFormat.format(chartData.getAverage())));
                chart.setTitleColor(Color.parseColor("#4988FD"));
                break;
            case 1:  //落实工作经费
                items = getChartItems(data.getFunds(), "落实经费", "#32C5FF", false);
                tvTitle.setText("落实工作经费(万元)");
                chartData = new VerHistogramData("落实工作经费(万元)", false, 0.0f, 2, DisplayHelper.dp2px(itemView.getContext(), cellHeight), items);
                chartData.setRightValue(false);
                // Two fraction digits apply only to the funds total, so 12.5 stays 12.5 instead of
                // rounding to 12. The line after the format call restores zero digits for the
                // other cases.
                numFormat.setMaximumFractionDigits(2);
                chartData.setTitle(String.format("%s落实工作经费共计%s万元", city, numFormat.format(chartData.getTotal())));
                numFormat.setMaximumFractionDigits(0);
                chart.setTitleColor(Color.parseColor("#32C5FF"));
                break;
            case 2:  //会议次数
                items = getChartItems(data.getMeet(), "会议次数", "#44D7B6", false);
                tvTitle.setText("会议次数(次)");
                chartData = new VerHistogramData("会议次数(次)", false, 0.0f, 2, DisplayHelper.dp2px(itemView.getContext(), cellHeight), items);
                chartData.setRightValue(false);
                chartData.setTitle(String.format("%s召开会议共%s次", city, numFormat.format(chartData.getTotal())));
                chart.setTitleColor(Color.parseColor("#44D7B6"));
                break;
            case 3:  //培训参训人数
                items = getChartItems(data.getTrain(), "参训人数", "#6CC50D", false);
                tvTitle.setText("培训参训人数总计(人)");
                chartData = new VerHistogramData("培训参训人数总计(人)", false, 0.0f, 2, DisplayHelper.dp2px(itemView.getContext(), cellHeight), items);
                chartData.setRightValue(false);
                chartData.setTitle(String.format("%s培训参训人数共计%s人", city, numFormat.format(chartData.getTotal())));
                chart.setTitleColor(Color.parseColor("#6CC50D"));
                break;
            case 4:  //宣传通报
                items = getChartItems(data.getInfo(), "报送通报次数", "#F7B500", false);
                tvTitle.setText("宣传通报次数(次)");
                chartData = new VerHistogramData("宣传通报次数(次)", false, 0.0f, 2, DisplayHelper.dp2px(itemView.getContext(), cellHeight), items);
                chartData.setRightValue(false);
                chartData.setTitle(String.format("%s宣传传通报共计%s次", city, numFormat.format(chartData.getTotal())));
                chart.setTitleColor(Color.parseColor("#F7B500"));
                break;
        }
        chart.setData(chartData);
    }

    /**
     * Turns each reported value into one bar item holding a single value with the given label and
     * colour, keeping the input order. A null list gives an empty item list.
     */
    private List<VerHistogramItem> getChartItems(List<NewReportsValue> values, String title, String colorValue, boolean percent) {
        List<VerHistogramItem> items = new ArrayList<>();
        if (values != null) {
            for (NewReportsValue value : values) {
                List<VerHistogramValue> list = new ArrayList<>();
                // The percent form adds a text label formatted by numFormat, which rounds it to a
                // whole number.
                if (percent) {
                    list.add(new VerHistogramValue(value.getRate(), numFormat.format(value.getRate()), title,
                            Color.parseColor(colorValue)));
                } else {
                    list.add(new VerHistogramValue(value.getRate(), title, Color.parseColor(colorValue)));
                }
                String name = value.getName();
                // The city-level entry arrives under a fixed name and is shown with a string
                // resource instead; other names pass through unchanged.
                if (TextUtils.equals("州市本级", name)) {
                    name = getContext().getString(R.string.home_city_level);
                }
                items.add(new VerHistogramItem(name, list));
            }
        }
        return items;
    }
}
