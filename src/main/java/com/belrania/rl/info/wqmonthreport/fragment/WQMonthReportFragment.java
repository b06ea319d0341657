/*
 * Shows a monthly water-quality report for one river or lake: a two-line chart of monthly standard
 * rates for the selected year and the year before, ring charts and counts for the selected month,
 * and a list of stations. onCreate resolves the river, banner and current month. onViewCreated
 * binds the views and builds the river and year menus. Choosing a year or a river calls loadData.
 * Its result reaches updateView, which draws the chart and then runs onMonthChanged. That in turn
 * requests the station list. Each view-model request carries an event tag, and the observer
 * registered for that tag renders the reply and calls loadedSuccess to end the startLoading state.
 */
package com.belrania.rl.info.wqmonthreport.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.develop.design.helper.ToastHelper;
import com.belrania.lanch.common.util.ArrayUtil;
import com.belrania.lanch.rl.share.Share;
import com.belrania.lanch.rl.share.account.mode.RiverLake;
import com.belrania.lanch.rl.share.base.BaseLifecycleFragment;
import com.belrania.lanch.rl.share.widget.charting.charts.LineChart;
import com.belrania.lanch.rl.share.widget.charting.components.XAxis;
import com.belrania.lanch.rl.share.widget.charting.components.YAxis;
import com.belrania.lanch.rl.share.widget.charting.data.AxisEntry;
import com.belrania.lanch.rl.share.widget.charting.data.ChartEntry;
import com.belrania.lanch.rl.share.widget.charting.data.LineDataSet;
import com.belrania.lanch.rl.widget.SpinnerTextView;
import com.belrania.rl.info.R;
import com.belrania.rl.info.lifecycle.InfoViewMode;
import com.belrania.rl.info.river.mode.RiverBanner;
import com.belrania.rl.info.wqmonthreport.activity.WQMonthReportNewsActivity;
import com.belrania.rl.info.wqmonthreport.adapter.LevelRatioAdapter;
import com.belrania.rl.info.wqmonthreport.adapter.StationAdapter;
import com.belrania.rl.info.wqmonthreport.entity.MonthDataItem;
import com.belrania.rl.info.wqmonthreport.entity.WQItem;
import com.belrania.rl.info.wqmonthreport.widget.LegendView;
import com.belrania.rl.info.wqmonthreport.widget.LineDataPopupWindow;
import com.belrania.rl.info.wqmonthreport.widget.RingRatioChart;
import com.belrania.rl.info.wqmonthreport.widget.WQDetailPopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 水质月报
 */
public class WQMonthReportFragment extends BaseLifecycleFragment<InfoViewMode> implements StationAdapter.StationItemClickListener {

    private static final String TAG = "WQMonthReportFragment";
    /**
     * Argument key for the river; the banner is stored under the literal key "banner", and
     * initParam reads both keys back.
     */
    private static final String KEY_RIVER = "KEY_RIVER";

    /**
     * Each tag links one view-model request to the observer registered for it in
     * observerSuccessData or observerErrorData, so the strings on both sides must match.
     */
    private static final String EVENT_TAG = "WQ-MONTH-DATA";
    private static final String EVENT_TAG_STATIONS = "WQ-MONTH-STATIONS-DATA";
    private static final String EVENT_TAG_STATION_CHART = "WQ-MONTH-STATION-CHART";

    /**
     * Comes from the arguments, or else from the first type-"1" river of the account, and is
     * replaced by the river picker; loadStationList calls getId on it, so it must be non-null by
     * the time a month is shown.
     */
    private RiverLake mRiverLake;
    /**
     * When null, the document button is hidden in onViewCreated and its click handler returns
     * early.
     */
    private RiverBanner mSzybBanner;

    private View contentView;
    private View emptyView;
    private RingRatioChart ringRatioChartView;
    private View mLevelRatioRootView;
    private RecyclerView mLevelRateListView;
    private TextView mStationNumNotView;
    private TextView mStationNumView;
    private TextView mStationNumOkView;
    private RingRatioChart stationOkRationView;
    private TextView tvCurTime;
    private TextView tvCurRate;
    private TextView btnToDoc;
    private LineChart lineChartView;
    private LegendView legendCurYear, legendLastYear;
    private View menuView;
    private SpinnerTextView menuYear;
    private View menuRiver;
    private TextView tvRiver;
    private RecyclerView mStationListView;
    private StationAdapter mStationAdapter;
    /**
     * Stays at the int default 0 until the year menu listener sets it; updateView, the chart split
     * and the station date string all read it.
     */
    private int mCurrentYear;
    /**
     * A 1-based month; initParam replaces the -1 with the current calendar month, and chart clicks
     * change it afterwards.
     */
    private int mCurrentMonth = -1;
    /**
     * Holds the last list rendered by updateView, so a month click can refresh the panels without
     * a new request.
     */
    private List<MonthDataItem> mMonthDataList;
    private WQDetailPopupWindow mDetailWindow;
    private LineDataPopupWindow mLineChartWindow;

    /**
     * Packs both objects into the fragment arguments so that initParam can read them in onCreate;
     * either may be null, and a null river makes the river picker visible.
     */
    public static WQMonthReportFragment createInstance(RiverLake riverLake,RiverBanner szybBanner) {
        WQMonthReportFragment wqMonthReportFragment = new WQMonthReportFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_RIVER, riverLake);
        bundle.putParcelable("banner", szybBanner);
        wqMonthReportFragment.setArguments(bundle);
        return wqMonthReportFragment;
    }


    /**
     * An empty or null reply is replaced by 24 placeholder items, so the chart still draws: with
     * mCurrentYear Y, these are months 1 to 12 of Y-1 and then months 1 to 12 of Y. The chart and
     * the month panels are refreshed only when the list has exactly 24 items; any other size shows
     * the content area but leaves its previous state in place.
     */
    private void updateView(List<MonthDataItem> dataList) {
        if (ArrayUtil.isEmpty(dataList)) {
            // 没有数据，填充数据源
            dataList = new ArrayList<>();
            // 添加去年全年的条目数据（12个月份）
            for (int i = 0; i < 12; i++) {
                MonthDataItem dataItem = new MonthDataItem(mCurrentYear - 1, i + 1);
                dataList.add(dataItem);
            }
            // 添加今年全年的条目数据（12个月份）
            for (int i = 0; i < 12; i++) {
                MonthDataItem dataItem = new MonthDataItem(mCurrentYear, i + 1);
                dataList.add(dataItem);
            }
        }
        mMonthDataList = dataList;
        showEmptyView(false);
        // 两年共24个月的数据齐全时，绘制图表和其他内容区域
        if (dataList.size() == 24) {
            updateLineCharView(dataList);
            onMonthChanged(dataList);
        }
    }

    /**
     * Builds the x axis as months 1 to 12 and the y axis as fractions from 0 to 1, splits the
     * items into one line per year, and wires point and axis clicks to onMonthClick.
     */
    private void updateLineCharView(List<MonthDataItem> dataItemList) {
        lineChartView.setVisibility(View.VISIBLE);
        int axisColor = Color.parseColor("#9D9FA8");
        // X轴
        {
            // 创建X轴数据源
            List<AxisEntry> xAxisData = new ArrayList<>();
            for (int i = 1; i <= 12; i++) {
                // The axis value equals the 1-based month, so a click on this label passes the
                // month number straight to onMonthClick.
                AxisEntry entry = new AxisEntry(i + "月", i);
                xAxisData.add(entry);
            }
            // 设置 X-轴
            XAxis xAxis = lineChartView.getXAxis();
            xAxis.setData(xAxisData);
            xAxis.setAxisLineColor(axisColor);
            xAxis.setTextColor(axisColor);
            xAxis.setTextSize(getResources().getDimensionPixelSize(R.dimen.wq_line_x_axis_textsize));
            // 高亮当前选中的月份
            xAxis.setHighlightIndex(mCurrentMonth - 1);
            xAxis.setHighlightBackgroundColor(Color.parseColor("#4988FD"));
        }
        // Y轴
        {
            // 创建Y轴数据源
            List<AxisEntry> yAxisData = new ArrayList<AxisEntry>();
            // The entry values are fractions, so standard rates are plotted unscaled on this 0 to
            // 1 range; only the labels show them times 100.
            yAxisData.add(new AxisEntry("100%", 1f));
            yAxisData.add(new AxisEntry("80%", 0.8f));
            yAxisData.add(new AxisEntry("60%", 0.6f));
            yAxisData.add(new AxisEntry("40%", 0.4f));
            yAxisData.add(new AxisEntry("20%", 0.2f));
            yAxisData.add(new AxisEntry("0%", 0.0f));
            YAxis yAxis = lineChartView.getYAxisLeft();
            yAxis.setData(yAxisData);
            yAxis.setDrawGridLines(true);// 绘制水平网格线 --> 使用虚线，划分纵向区域
            yAxis.setGridLineColor(axisColor);
            yAxis.setGridDashedLine(true);
            yAxis.setGridLinesSize(0.5f);
            yAxis.setAxisLineColor(axisColor);
            yAxis.setTextColor(axisColor);
            yAxis.setTextSize(getResources().getDimensionPixelSize(R.dimen.wq_line_y_axis_textsize));
        }

        List<LineDataSet> dataSets = new ArrayList<>();
        int colorCurYear = Color.parseColor("#4988FD");
        int colorLastYear = Color.parseColor("#F36D17");
        {// 数据源部分
            // 创建数据项集合
            // 创建第1条折线的数据 --> 去年的数据
            LineDataSet lineDataSet0 = new LineDataSet(new ArrayList<>());
            lineDataSet0.setLineColor(colorLastYear);
            lineDataSet0.setLineSize(6);
            dataSets.add(lineDataSet0);
            // 创建第2条折线的数据 --> 今年的数据
            LineDataSet lineDataSet1 = new LineDataSet(new ArrayList<>());
            lineDataSet1.setLineColor(colorCurYear);
            lineDataSet1.setLineSize(6);
            dataSets.add(lineDataSet1);
            // 添加数据
            for (MonthDataItem item : dataItemList) {
                // Any item whose year differs from mCurrentYear lands on last year's line; x is
                // the month, y the standard rate, and the report flag goes along with each point.
                if (item.getYear() == mCurrentYear) {
                    // 今年数据 --> 第2条折线数据
                    lineDataSet1.getData().add(new ChartEntry(item.getMonth(), item.getStandardRate(), item.isHaveReport()));
                } else {
                    // 去年数据
                    lineDataSet0.getData().add(new ChartEntry(item.getMonth(), item.getStandardRate(), item.isHaveReport()));
                }
            }
            // 填充数据
            lineChartView.setData(dataSets);
        }
        {// 数据点击事件
            // Both listeners cast the clicked x value to int to get the month, so clicking a point
            // and clicking its axis label select the same month.
            lineChartView.setOnChartValueClickListener((event, x, y) -> {
                Log.d(TAG, "onClick " + event);
                onMonthClick((int)event.getX());
            });
            lineChartView.setOnChartXAxisClickListener(event -> {
                onMonthClick((int)event.getValue());
            });
        }
        // 图例
        legendCurYear.setLegend(mCurrentYear + "年", colorCurYear);
        legendLastYear.setLegend(mCurrentYear - 1 + "年", colorLastYear);
    }

    /**
     * Stores the month and re-runs onMonthChanged on the cached list; no new chart data is
     * requested.
     */
    private void onMonthClick(int month) {
        mCurrentMonth = month;
        onMonthChanged(mMonthDataList);
    }

    /**
     * Looks up the item for mCurrentYear and the selected month. The three panels update only when
     * that item exists, but the station list is requested in every case.
     */
    private void onMonthChanged(List<MonthDataItem> dataItemList) {
        MonthDataItem item = getMonthDataItem(dataItemList, mCurrentYear, mCurrentMonth);
        if (item != null) {
            updateRingRationChartView(item);
            updateStationNumView(item);
            updateRateTextView(item);
        }
        loadStationList();
    }

    private void updateRateTextView(MonthDataItem workItem) {
        tvCurTime.setText(mCurrentYear + "年" + mCurrentMonth + "月水质达标率");
        // The fraction is scaled and rounded: 0.876 becomes 87.6, rounds to 88 and shows "88%".
        int standardRate = Math.round(workItem.getStandardRate() * 100);
        tvCurRate.setText(standardRate + "%");
    }

    /**
     * Fills the three station counts and draws a single-segment ring whose size and centre label
     * use the same rounded percentage; a rate of 0.5 gives one 50 segment labelled "达标率: 50%".
     */
    private void updateStationNumView(MonthDataItem workItem) {
        mStationNumOkView.setText(String.valueOf(workItem.getStandardNum()));
        mStationNumNotView.setText(String.valueOf(workItem.getNotStandardNum()));
        mStationNumView.setText(String.valueOf(workItem.getStationNum()));
        List<RingRatioChart.RingRatioChartData> dataList = new ArrayList<>();
        int color = Color.parseColor("#49BDC5");
        int rate = Math.round(workItem.getStandardRate() * 100);
        dataList.add(new RingRatioChart.RingRatioChartData(rate, color));
        String text = "达标率: " + rate + "%";
        // 创建中间部分显示的文本
        RingRatioChart.RingRatioChartCenterText centerText = new RingRatioChart.RingRatioChartCenterText(text, color, 30);
        stationOkRationView.setData(dataList, centerText);
    }

    /**
     * Linear scan that returns the first item with a matching year and month, or null, for example
     * when the month is still -1.
     */
    private MonthDataItem getMonthDataItem(List<MonthDataItem> dataItemList, int year, int month) {
        for (MonthDataItem dataItem : dataItemList) {
            if (year == dataItem.getYear() && month == dataItem.getMonth()) {
                return dataItem;
            }
        }
        return null;
    }

    /**
     * Level rates from index 1 onward are added in order, and index 0 goes last; each colour is
     * taken by the original index. For example, [0.1, 0.6, 0.3] gives segments 60, 30 and 10 with
     * colours 1, 2 and 0, and the list [0.6, 0.3, 0.1]. When there are no rates, the section stays
     * hidden and both the ring and the list receive empty lists.
     */
    private void updateRingRationChartView(MonthDataItem item) {
        Log.d(TAG, "updateRingRationChartView " + item);
        List<RingRatioChart.RingRatioChartData> dataList = new ArrayList<>();
        List<Double> rateList = new ArrayList<>();
        // Hidden first, so that it is shown again only when the item has level rates.
        mLevelRatioRootView.setVisibility(View.GONE);
        if (!ArrayUtil.isEmpty((item.getLevelRates()))) {
            mLevelRatioRootView.setVisibility(View.VISIBLE);
            // 附加多个等级的占比（从第1项开始）
            for (int i = 1; i < item.getLevelRates().size(); i++) {
                Double levelRate = item.getLevelRates().get(i);
                dataList.add(new RingRatioChart.RingRatioChartData(levelRate * 100d, MonthDataItem.getLevelRateColor(i)));
                rateList.add(levelRate);
            }

            // 最后附加第0项的占比
            double ratio = item.getLevelRates().get(0) * 100;
            dataList.add(new RingRatioChart.RingRatioChartData(ratio, MonthDataItem.getLevelRateColor(0)));
            rateList.add(item.getLevelRates().get(0));
        }
        ringRatioChartView.setData(dataList, null);
        // 环形占比 详情
        FragmentActivity activity = getActivity();
        // A new layout manager is set on every call, while the adapter is created once and reused
        // for later months.
        mLevelRateListView.setLayoutManager(new LinearLayoutManager(activity));
        LevelRatioAdapter adapter = (LevelRatioAdapter) mLevelRateListView.getAdapter();
        if (adapter == null) {
            adapter = new LevelRatioAdapter(getActivity());
            mLevelRateListView.setAdapter(adapter);
        }
        adapter.setData(rateList);
    }

    /**
     * The empty view is looked up lazily, but contentView is bound in onViewCreated, so this must
     * not run before the view exists.
     */
    private void showEmptyView(boolean empty) {
        if (emptyView == null) {
            emptyView = findViewById(R.id.empty_view_container);
        }
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        contentView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Replaces the adapter's rows with the stations returned for the selected month.
     */
    private void updateStationListView(List<WQItem> dataList) {
        ArrayUtil.isEmpty(dataList);
        mStationAdapter.setData(dataList);
    }

    @Override
    protected int fragmentLayoutId() {
        return R.layout.fragment_wqmonth;
    }

    @Override
    protected int contentResId() {
        return R.id.content_root;
    }

    /**
     * Lists the years from the current calendar year down to 2017 inclusive, newest first, and
     * selects position 0, the current year; each year is shown with the suffix "年".
     */
    private void initMenuYear() {
        List<Integer> list = new ArrayList<>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        while (year >= 2017) {
            list.add(year);
            year--;
        }
        menuYear.setPopupAnchor(menuView);
        menuYear.setOnSelectedClickListener((parent, pos) -> {
            // The adapter holds Integer values, so the selected item is cast back to the year.
            mCurrentYear = (Integer) parent.getItem(pos);
            // loadData is called only from this listener and the river picker. requestBusiness
            // issues no request. With no river yet nothing loads until one is picked.
            if (mRiverLake != null) {
                loadData(mCurrentYear, mRiverLake.getId());
            }
        });
        menuYear.setAdapter(new SpinnerTextView.SpinnerAdapter<Integer>(list) {
            @Override
            public CharSequence getValue(int position) {
                return getItem(position) + "年";
            }
        }, 0);
    }

    /**
     * The picker is made visible only when no river was passed in the arguments; with an argument
     * river the method returns before a click listener is attached. A default river found by
     * initParam shows its name.
     */
    private void initMenuRiver() {
        RiverLake riverLake = getArguments().getParcelable(KEY_RIVER);
        if (riverLake == null) {
            menuRiver.setVisibility(View.VISIBLE);
        } else {
            return;
        }
        if (mRiverLake != null) {
            tvRiver.setText(mRiverLake.getName());
        }
        // The picker callback replaces the river, updates the label and reloads using the year
        // last chosen in the year menu.
        menuRiver.setOnClickListener(view -> Share.selectRiverLake(getContext(), "", "", 0, (river, reach) -> {
            mRiverLake = river;
            tvRiver.setText(river.getName());
            // 加载数据
            loadData(mCurrentYear,river.getId());
        }));
    }

    private void initParam() {
        // Calendar.MONTH is 0-based, so January gives 0 + 1 = 1 and December gives 12.
        mCurrentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        mRiverLake = getArguments().getParcelable(KEY_RIVER);
        mSzybBanner = getArguments().getParcelable("banner");
        if (mRiverLake == null) {
            // 根据 type=1 获取默认的河湖
            List<RiverLake> rivers = Share.getAccountManager().getRivers("1");
            if (!ArrayUtil.isEmpty(rivers)) {
                mRiverLake = rivers.get(0);
            }
        }
        Log.d(TAG, "initParam mRiverLake = " + mRiverLake);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onViewCreated, so the banner and river are already known when the view
        // checks them.
        initParam();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentView = view.findViewById(R.id.content_view_parent);
        ringRatioChartView = view.findViewById(R.id.ringRatioView);
        mLevelRatioRootView = view.findViewById(R.id.levelRatioRoot);
        mLevelRateListView = view.findViewById(R.id.level_rate_list);
        mStationNumNotView = view.findViewById(R.id.tv_station_num_not);
        mStationNumView = view.findViewById(R.id.tv_station_num);
        mStationNumOkView = view.findViewById(R.id.tv_station_num_ok);
        stationOkRationView = view.findViewById(R.id.stationRateView);
        tvCurTime = view.findViewById(R.id.tv_current_time);
        tvCurRate = view.findViewById(R.id.tv_current_rate);
        btnToDoc = view.findViewById(R.id.btn_go_doc);
        lineChartView = view.findViewById(R.id.lineChart);
        legendCurYear = view.findViewById(R.id.legend_cur);
        legendLastYear = view.findViewById(R.id.legend_last);
        menuView = findViewById(R.id.menu_view);
        menuYear = findViewById(R.id.menu_year);
        menuRiver = findViewById(R.id.menu_river);
        tvRiver = findViewById(R.id.tv_river);
        // 水质达标率-站点列表
        mStationListView = view.findViewById(R.id.station_list_view);
        mStationListView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Passing this fragment as the listener routes row clicks to onProcedureLineClick and
        // onDetailIconClick.
        mStationAdapter = new StationAdapter(requireContext(),this);
        mStationListView.setAdapter(mStationAdapter);

        // 没有 banner 时隐藏月报文档入口
        if (mSzybBanner == null) {
            btnToDoc.setVisibility(View.GONE);
        }

        // 窗口
        mLineChartWindow = new LineDataPopupWindow(getActivity());
        mDetailWindow = new WQDetailPopupWindow(getActivity());

        Log.d(TAG, "onViewCreated");
        // The null check repeats here because the handler is attached even when the button is
        // hidden.
        btnToDoc.setOnClickListener(v -> {
            if (mSzybBanner == null) {
                return;
            }
            WQMonthReportNewsActivity.show(requireContext(),mRiverLake,mSzybBanner);
        });

        // 附加菜单
        initMenuRiver();
        initMenuYear();
    }

    /**
     * Shows the loading state and asks for a year of monthly data for the river; the reply arrives
     * at the EVENT_TAG observer, which ends loading.
     */
    private void loadData(int year, String riverId) {
        startLoading();
        Log.d(TAG, "loadData year " + year + " river " + riverId);
        viewModel.getWqMonthData(EVENT_TAG, year, "", riverId, "0");
    }

    /**
     * Sends the selected month as a zero-padded first-of-month string: with year Y, month 3 gives
     * "Y-03-01" and month 11 gives "Y-11-01".
     */
    private void loadStationList() {
        startLoading();
        // 需要传递月份
        StringBuilder sb = new StringBuilder();
        sb.append(mCurrentYear + "-");
        sb.append(mCurrentMonth < 10 ? ("0" + mCurrentMonth):mCurrentMonth);
        sb.append("-01");
        viewModel.getWQStationData(EVENT_TAG_STATIONS,sb.toString(),mRiverLake.getId(),"0");
    }

    /**
     * Requests the trend data for one station in the current year; the reply arrives on
     * EVENT_TAG_STATION_CHART.
     */
    private void loadProcedureData(WQItem item) {
        startLoading();
        viewModel.getWQStationDataById(EVENT_TAG_STATION_CHART,mCurrentYear,item);
    }

    @Override
    protected void initContentLayout(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void observerSuccessData() {
        // The list is registered with the raw List.class, so its item types are not checked here;
        // updateView treats it as MonthDataItem.
        registerSuccess(EVENT_TAG, List.class).observe(this, dataList -> {
            Log.d(TAG, "dataList " + dataList);
            // 更新界面
            updateView(dataList);
            loadedSuccess();
        });
        registerSuccess(EVENT_TAG_STATIONS,List.class).observe(this,dataList -> {
            Log.d(TAG, "stationList " + dataList);
            updateStationListView(dataList);
            loadedSuccess();
        });
        // An empty reply shows a short message; otherwise the popup is anchored to the fragment
        // root with the selected year and month.
        registerSuccess(EVENT_TAG_STATION_CHART,List.class).observe(this,dataList -> {
            Log.d(TAG, "chartData " + dataList);
            if (ArrayUtil.isEmpty(dataList)) {
                // 显示提示信息
                ToastHelper.showShortToast(getActivity(),"没有查询到过程线数据");
            } else {
                // 显示折线图 pop window
                mLineChartWindow.show(getView(),mCurrentYear,mCurrentMonth,dataList);
            }
            loadedSuccess();
        });
    }

    @Override
    protected void observerErrorData() {
        // A failed trend request shows a message and still calls loadedSuccess, which ends the
        // loading state started in loadProcedureData.
        registerError(EVENT_TAG_STATION_CHART,String.class).observe(this,errMsg -> {
            ToastHelper.showShortToast(getActivity(),"查询过程线数据失败");
            loadedSuccess();
        });
    }

    @Override
    protected void requestBusiness() {

    }

    @Override
    public void onProcedureLineClick(WQItem item) {
        loadProcedureData(item);
    }

    @Override
    public void onDetailIconClick(WQItem item) {
        // 显示详情
        if (ArrayUtil.isEmpty(item.getDetaillist())) {
            ToastHelper.showToast(getActivity(),"没有详细数据");
        } else {
            mDetailWindow.show(getView(),item.getDetaillist());
        }
    }
}
