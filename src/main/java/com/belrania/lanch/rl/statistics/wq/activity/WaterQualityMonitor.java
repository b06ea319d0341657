/*
 * Builds and refreshes a water-quality panel for a chosen year and its previous year. The
 * constructor inflates the layout into the given container, finds the comparison text views and
 * sets up the monitor list. changeData then refills that list and updates the text. The same
 * monitors list object is handed to the adapter once in init, so changeData clears and refills it
 * in place and then notifies the adapter.
 */
package com.belrania.lanch.rl.statistics.wq.activity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.rl.statistics.R;
import com.belrania.lanch.rl.statistics.wq.adapter.WaterQualityMonitorAdapter;
import com.belrania.lanch.rl.statistics.wq.mode.Monitor;
import com.belrania.lanch.rl.statistics.wq.mode.QualityData;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 水质监测数据
 */
public class WaterQualityMonitor {

    private View root;
    private Activity context;

    //--------------------------------监测单位水质数据----------------------
    private WaterQualityMonitorAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Handed to the adapter in init; afterwards it is only cleared and refilled, never reassigned.
     */
    private List<Monitor> monitors = new ArrayList<>();
    //水质比较数据
    private TextView tvReduction,tvBeforeYear,
            tvBeforeValue,tvCurrentYear,
            tvCurrentValue;

    /**
     * Inflation and view lookup happen here, so the container must be non-null and changeData can
     * be called right after construction.
     */
    public WaterQualityMonitor(Activity context,LinearLayout container) {
        this.context = context;
        init(context,container);
    }

    private void init(Context context,LinearLayout container){

        // attachToRoot is false, so inflate returns the panel's own root view, which is then added
        // to the container explicitly.
        root = LayoutInflater.from(context).inflate(R.layout.layout_statistics_wq_monitor,container,false);
        container.addView(root);

        tvReduction = root.findViewById(R.id.tv_reduction);
        tvBeforeYear = root.findViewById(R.id.tv_before_year);
        tvBeforeValue = root.findViewById(R.id.tv_before_value);
        tvCurrentYear = root.findViewById(R.id.tv_current_year);
        tvCurrentValue = root.findViewById(R.id.tv_current_value);

        recyclerView = root.findViewById(R.id.rec_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WaterQualityMonitorAdapter(monitors,context);
        recyclerView.setAdapter(adapter);

    }

    /**
     * 更改界面数据
     * @param year 当前选择的时间
     * @param qualityData 水质数据，可为空
     */
    public void changeData(String year,QualityData qualityData){
        // The list is cleared even when qualityData is null, so an empty result leaves an empty
        // list rather than the previous year's monitors.
        monitors.clear();
        if (qualityData != null && qualityData.getMonitors() != null){
            monitors.addAll(qualityData.getMonitors());
        }
        // If the year does not parse, before stays 0 and the previous-year label shows -1; for
        // example "2023" shows "2022".
        int before = 0;
        try {
            before = Integer.parseInt(year);
        }catch (Exception ignor){};
        before = before - 1;
        tvBeforeYear.setText(String.format("%d",before));
        tvCurrentYear.setText(year);
        if (qualityData != null){
            adapter.changeAll(qualityData.getBeforeQuality(),qualityData.getCurrentQuality());
            // Reduction is the previous value minus the current one. For example, before 10.0 and
            // current 8.0 give 2.0, ratio 0.2, shown as "2.0吨" followed by about 20 percent. A
            // rise gives negative numbers.
            double reduction = qualityData.getBeforeQuality() - qualityData.getCurrentQuality();
            DecimalFormat dfOne = new DecimalFormat("0.0");
            NumberFormat percent= NumberFormat.getPercentInstance();
            percent.setMaximumFractionDigits(1);//百分比小数点后的位数
            String percentStr = "0.0%";
            // Only a positive previous value is used as divisor; zero or negative keeps the "0.0%"
            // default and avoids dividing by zero.
            if (qualityData.getBeforeQuality() > 0){
                percentStr = percent.format(reduction / qualityData.getBeforeQuality());
            }
            String reductionStr = String.format("%s吨 %s",dfOne.format(reduction),percentStr);
            tvReduction.setText(reductionStr);
            tvBeforeValue.setText(dfOne.format(qualityData.getBeforeQuality()));
            tvCurrentValue.setText(dfOne.format(qualityData.getCurrentQuality()));
        }else {
            // Without data, every view shows zero and the adapter gets a 0.0 pair so its rows do
            // not keep old comparison values.
            tvReduction.setText("0吨 0.0%");
            tvBeforeValue.setText("0.0");
            tvCurrentValue.setText("0.0");
            adapter.changeAll(0.0,0.0);
        }
        // Called in both branches because monitors was cleared or refilled either way.
        adapter.notifyDataSetChanged();
    }
}
