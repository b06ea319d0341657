/*
 * Shows one chart bar's projects as a list built only from intent extras. startDetail packs the
 * item title, chart title, colour and detail list. onCreate reads them back and inflates one row
 * for each detail, with its name, a percentage text and a progress bar, both in that colour.
 * Nothing is fetched, so requestBusiness stays empty.
 */
package com.belrania.lanch.rl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrania.lanch.rl.home.R;
import com.belrania.lanch.rl.home.mode.NewLakeDetail;
import com.belrania.lanch.rl.share.base.BaseNavigationActivity;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * The projects behind one bar of the nine-lake chart, each with its completion, in the bar's
 * colour.
 */
public class NineLakeDetailActivity extends BaseNavigationActivity {
    private static final String KEY_TITLE = "title";
    private static final String KEY_CHART = "chart";
    private static final String KEY_COLOR = "color";
    private static final String KEY_DETAILS = "details";

    public static void startDetail(Context context, String itemTitle, String chartTitle, int color, ArrayList details) {
        Intent intent = new Intent(context, NineLakeDetailActivity.class);
        intent.putExtra(KEY_TITLE, itemTitle);
        intent.putExtra(KEY_CHART, chartTitle);
        intent.putExtra(KEY_COLOR, color);
        // The list travels as a Serializable, so its elements must be serializable NewLakeDetail
        // objects to survive the trip and the cast in onCreate.
        intent.putExtra(KEY_DETAILS, details);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_nine_lake_detail);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra(KEY_TITLE));
        ((TextView) findViewById(R.id.tv_chart_title)).setText(intent.getStringExtra(KEY_CHART));
        // Defaults to 0 when missing, which as a colour is fully transparent.
        int color = intent.getIntExtra(KEY_COLOR, 0);
        NumberFormat percent = NumberFormat.getPercentInstance();
        // Values are fractions shown with at most one decimal, so 0.456 shows as 45.6%.
        percent.setMaximumFractionDigits(1);
        LinearLayout list = findViewById(R.id.lay_list);
        // Each element is cast below, so any other type in the list throws a ClassCastException.
        ArrayList<?> details = (ArrayList<?>) intent.getSerializableExtra(KEY_DETAILS);
        for (Object one : details) {
            NewLakeDetail detail = (NewLakeDetail) one;
            View row = LayoutInflater.from(this).inflate(R.layout.layout_home_nine_lake_detail_item, list, false);
            ((TextView) row.findViewById(R.id.tv_title)).setText(detail.getName());
            TextView value = row.findViewById(R.id.tv_value);
            value.setText(percent.format(detail.getValue()));
            value.setTextColor(color);
            ProgressBar bar = row.findViewById(R.id.pb_value);
            // Scales the same fraction for the bar: 0.456 times 100 is 45.6, which rounds to 46.
            bar.setProgress((int) Math.round(detail.getValue() * 100));
            // Tints the bar's progress drawable in place with the bar colour.
            bar.getProgressDrawable().setTint(color);
            list.addView(row);
        }
    }

    @Override
    protected void requestBusiness() {
    }
}
