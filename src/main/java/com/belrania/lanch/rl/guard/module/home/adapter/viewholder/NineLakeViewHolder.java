/*
 * Shows a home-list card whose five tab views switch one vertical histogram between five project
 * lists of a NewNineLake. Binding stores the data, takes the chart cell height and year from the
 * HomeStatAdapter, then calls the tab click handler with the first tab. The handler works out
 * which tab was tapped and deselects the other tabs. It then calls changeData, which selects that
 * tab and builds one bar per entry of the matching list. changeData also tags each bar with the
 * entry's details, sets the titles and colour, and hands the result to the chart. Tapping a bar
 * with a non-empty details list opens NineLakeDetailActivity; data must be stored before the
 * handler runs, because changeData reads it.
 */
package com.belrania.lanch.rl.guard.module.home.adapter.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrania.develop.design.helper.DisplayHelper;
import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.guard.module.home.adapter.HomeStatAdapter;
import com.belrania.lanch.rl.home.activity.NineLakeDetailActivity;
import com.belrania.lanch.rl.home.mode.HomeType;
import com.belrania.lanch.rl.home.mode.NewLake;
import com.belrania.lanch.rl.home.mode.NewNineLake;
import com.belrania.lanch.rl.home.view.chart.histogram.VerHistogramChart;
import com.belrania.lanch.rl.home.view.chart.histogram.VerHistogramData;
import com.belrania.lanch.rl.home.view.chart.histogram.VerHistogramItem;
import com.belrania.lanch.rl.home.view.chart.histogram.VerHistogramValue;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class NineLakeViewHolder extends HomeViewHolder {

    TextView tvBannerYear;
    /**
     * Order matters: a view's index in this list is the tab index passed to changeData, so it must
     * match switch cases 0 to 4 there.
     */
    List<TextView> buttons = new ArrayList<>();
    TextView tvTitle;
    VerHistogramChart cvChart;

    private NewNineLake data;
    /**
     * Height in dp of one chart cell; the default 18 is replaced on every bind by the adapter's
     * value and is converted with dp2px only when chart data is built.
     */
    private int cellHeight = 18;//负责进度图 标签格子高度

    public NineLakeViewHolder(View itemView) {
        super(itemView);
        tvBannerYear = itemView.findViewById(R.id.tv_banner_year);
        buttons.add(itemView.findViewById(R.id.tv_other));
        buttons.add(itemView.findViewById(R.id.tv_135));
        buttons.add(itemView.findViewById(R.id.tv_loy));
        buttons.add(itemView.findViewById(R.id.tv_2035));
        buttons.add(itemView.findViewById(R.id.tv_pro));
        tvTitle = itemView.findViewById(R.id.tv_chart_title);
        cvChart = itemView.findViewById(R.id.cv_chart);
        cvChart.setTitleTextSize(12);
        cvChart.setTitleMargin(16);
        cvChart.setTitleColor(Color.parseColor("#BEBEBE"));
        cvChart.setCoordinateTextYSize(10);
        cvChart.setCoordinateTextYColor(Color.parseColor("#373737"));

        // These are the same views stored in buttons, which matters because onClick finds the tab
        // by comparing the clicked view by identity against that list.
        itemView.findViewById(R.id.tv_other).setOnClickListener(onClick);
        itemView.findViewById(R.id.tv_135).setOnClickListener(onClick);
        itemView.findViewById(R.id.tv_loy).setOnClickListener(onClick);
        itemView.findViewById(R.id.tv_2035).setOnClickListener(onClick);
        itemView.findViewById(R.id.tv_pro).setOnClickListener(onClick);

        cvChart.setListener(onChartClickListener);
    }

    @Override
    public void onBind(RecyclerView.Adapter<?> adapter, HomeType type, int position) {
        // The cast fails with ClassCastException for any other adapter type; year and
        // chartCellHeight are both read from it.
        HomeStatAdapter homeStatAdapter = (HomeStatAdapter) adapter;
        String year = homeStatAdapter.year + "年";

        // Every bind redraws tab 0, whichever tab was shown before the view was recycled, as its
        // tap does, which clears the tab selected before.
        data = (NewNineLake) type;
        // Both fields are set before the simulated tap below, since changeData reads data directly
        // and uses cellHeight for the cell size.
        cellHeight = homeStatAdapter.chartCellHeight;
        tvBannerYear.setText(year);
        onClick.onClick(buttons.get(0));
    }

    /**
     * The colour passed on is the first value's colour, or the default when the bar has no values.
     * The tag is the details list set in changeData, so a null or empty list opens nothing.
     */
    private final VerHistogramChart.OnChartClickListener onChartClickListener = (position, title, item) -> {

        int color = Color.parseColor("#49BDC5");
        if (item.getValues().size() > 0)
            color = item.getValues().get(0).getColor();
        ArrayList details = (ArrayList) item.getTag();
        if (details == null) return;
        if (details.size() > 0) {
            NineLakeDetailActivity.startDetail(itemView.getContext(), item.getTitle(), title, color, details);
        }
    };


    /**
     * Each view other than v is deselected, and position keeps the index of the match. If v
     * matches none of the buttons, position stays 0, so tab 0 is shown. For example, tapping
     * tv_loy gives position 2, the third case in changeData.
     */
    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = 0;
            for (int i = 0; i < buttons.size(); i++) {
                if (v == buttons.get(i)) {
                    position = i;
                } else
                    buttons.get(i).setSelected(false);
            }
            changeData(position, data);
        }
    };

    private void changeData(int index, NewNineLake data) {
        buttons.get(index).setSelected(true);
        List<VerHistogramItem> items = new ArrayList<>();

        // The percent formatter multiplies by 100 and keeps at most one fraction digit; for
        // example, an average of 0.456 prints as 45.6%.
        NumberFormat format = NumberFormat.getPercentInstance();
        format.setMaximumFractionDigits(1);
        // The location prefix is used only in the titles of cases 0 and 1; cases 2 to 4 use fixed
        // wording without it.
        String location = getContext().getString(R.string.home_all_city);
        VerHistogramData verData = null;
        switch (index) {
            // When the list for a tab is null, items stays empty, but the headings, chart title
            // and colour are still set and the chart still gets data.
            case 0:
                //其他
                if (data.getOther() != null)
                    for (NewLake one : data.getOther()) {
                        List<VerHistogramValue> verList = new ArrayList<>();
                        verList.add(new VerHistogramValue((float) one.getValue(), "完工率", Color.parseColor("#439C09")));
                        VerHistogramItem item = new VerHistogramItem(one.getName(), verList);
                        // The tag carries the entry's details list, which onChartClickListener
                        // reads back and casts to ArrayList when the bar is tapped.
                        item.setTag(one.getDetails());
                        items.add(item);
                    }
                tvTitle.setText("落实第三方合作项目建设完工情况(%)");
                verData = new VerHistogramData("落实第三方合作项目建设完工情况(%)", true, 0, 2, DisplayHelper.dp2px(itemView.getContext(), cellHeight), items);
                verData.setRightValue(false);
                verData.setExistDetail(true);
                // The chart title is replaced after construction with a sentence that embeds the
                // formatted average. tvTitle keeps the fixed heading.
                verData.setTitle(String.format("%s落实第三方合作项目建设平均完成%s", location, format.format(verData.getAverage())));
                // The title colour is set on every tab switch to match that tab's bar colour;
                // without it the chart would keep the previous tab's colour.
                cvChart.setTitleColor(Color.parseColor("#439C09"));
                break;
            case 1:
                //十三五
                if (data.getLake135() != null)
                    for (NewLake one : data.getLake135()) {
                        List<VerHistogramValue> verList = new ArrayList<>();
                        verList.add(new VerHistogramValue((float) one.getValue(), "完工率", Color.parseColor("#7283E2")));
                        VerHistogramItem item = new VerHistogramItem(one.getName(), verList);
                        item.setTag(one.getDetails());
                        items.add(item);
                    }
                tvTitle.setText("“十三五”规划项目实施完成进度图(%)");
                verData = new VerHistogramData("“十三五”规划项目实施完成进度图(%)", true, 0, 2, DisplayHelper.dp2px(itemView.getContext(), cellHeight), items);
                verData.setRightValue(false);
                verData.setExistDetail(true);
                verData.setTitle(String.format("%s“十三五”规划项目实施平均完成%s", location, format.format(verData.getAverage())));
                cvChart.setTitleColor(Color.parseColor("#7283E2"));
                break;
            case 2:
                //一湖一策
                if (data.getPolicy() != null)
                    for (NewLake one : data.getPolicy()) {
                        List<VerHistogramValue> verList = new ArrayList<>();
                        verList.add(new VerHistogramValue((float) one.getValue(), "完工率", Color.parseColor("#40C8CC")));
                        VerHistogramItem item = new VerHistogramItem(one.getName(), verList);
                        item.setTag(one.getDetails());
                        items.add(item);
                    }

                tvTitle.setText("省级“一湖一策”项目实施完成进度图(%)");
                verData = new VerHistogramData("省级“一湖一策”项目实施完成进度图(%)", true, 0, 2, DisplayHelper.dp2px(itemView.getContext(), cellHeight), items);
                verData.setRightValue(false);
                verData.setExistDetail(true);
                verData.setTitle(String.format("全省“一湖一策”项目实施平均完成%s", format.format(verData.getAverage())));
                cvChart.setTitleColor(Color.parseColor("#40C8CC"));
                break;
            case 3:
                //2035
                if (data.getPro1835() != null)
                    for (NewLake one : data.getPro1835()) {
                        List<VerHistogramValue> verList = new ArrayList<>();
                        verList.add(new VerHistogramValue((float) one.getValue(), "完工率", Color.parseColor("#37BDF3")));
                        VerHistogramItem item = new VerHistogramItem(one.getName(), verList);
                        item.setTag(one.getDetails());
                        items.add(item);
                    }
                tvTitle.setText("治理规划（2018-2035年）项目实施完成进度图(%)");
                verData = new VerHistogramData("全省治理规划（2018-2035年）项目实施完成进度图(%)", true, 0, 2, DisplayHelper.dp2px(itemView.getContext(), cellHeight), items);
                verData.setRightValue(false);
                verData.setExistDetail(true);
                verData.setTitle(String.format("全省治理规划（2018-2035年）项目实施平均完成%s", format.format(verData.getAverage())));
                cvChart.setTitleColor(Color.parseColor("#37BDF3"));
                break;
            case 4:
                //督查巡查问题
                if (data.getProblem() != null)
                    for (NewLake one : data.getProblem()) {
                        List<VerHistogramValue> verList = new ArrayList<>();
                        // This is the only tab whose bar value label differs from the other four.
                        verList.add(new VerHistogramValue((float) one.getValue(), "完成率", Color.parseColor("#559BEC")));
                        VerHistogramItem item = new VerHistogramItem(one.getName(), verList);
                        item.setTag(one.getDetails());
                        items.add(item);
                    }
                tvTitle.setText("省级各类督查巡查问题整改完成进度图(%)");
                verData = new VerHistogramData("省级各类督查巡查问题整改完成进度图(%)", true, 0, 2, DisplayHelper.dp2px(itemView.getContext(), cellHeight), items);
                verData.setRightValue(false);
                verData.setExistDetail(true);
                verData.setTitle(String.format("全省各类督查巡查问题整改平均完成%s", format.format(verData.getAverage())));
                cvChart.setTitleColor(Color.parseColor("#559BEC"));
                break;
        }
        // The chart is handed the rebuilt data on every tab change; no items are reused from the
        // previous tab.
        cvChart.setData(verData);
    }


}
