/*
 * Shows the special-task card: five metric buttons select a type, and a ViewPager2 backed by
 * SpecialChartAdapter shows that type's charts. A tap clears the other buttons and calls
 * changeData. changeData selects the button, gives the adapter the data, type and cell height,
 * returns to the first page and sets the headings through updateTitle. Types with two headings
 * show left and right tabs that switch pages, and a page-change callback keeps the tab check marks
 * in step with swipes.
 */
package com.belrania.lanch.rl.guard.module.home.adapter.viewholder;

import android.util.SparseArray;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.guard.module.home.adapter.HomeStatAdapter;
import com.belrania.lanch.rl.guard.module.home.adapter.SpecialChartAdapter;
import com.belrania.lanch.rl.home.mode.HomeType;
import com.belrania.lanch.rl.home.mode.SpecialTask;

public class SpecialViewHolder extends HomeViewHolder {
    /**
     * Keys 0–4 map to fill, info, funds, meet and train. onClick's loop reads keys 0 to size-1, so
     * it reaches all five buttons only because the keys run from 0 without gaps.
     */
    SparseArray<TextView> buttons;
    TextView tvBannerYear;
    TextView tvTitle;
    CheckedTextView tvLeftTitle;
    CheckedTextView tvRightTitle;
    ViewPager2 rvCharts;


    private SpecialTask data;
    private int mChartCellHeight;
    private final SpecialChartAdapter pagerAdapter;
    /**
     * Falls back to type 0 when v is not a button; changeData runs with whatever data holds, which
     * onBind sets before its own call.
     */
    private View.OnClickListener onClick = v -> {
        int position = 0;
        for (int i = 0; i < buttons.size(); i++) {
            TextView text = buttons.get(i);
            if (v == text) {
                position = i;
                continue;
            }
            text.setSelected(false);
        }
        changeData(position, data);
    };
    // 点击双图内左右切换
    private final View.OnClickListener onLeftRight = v -> {
        // Ignored until a bind sets data; the left tab opens page 0, and any other view opens page
        // 1.
        if (null != data) {
            rvCharts.setCurrentItem(v == tvLeftTitle ? 0 : 1);
        }
    };

    public SpecialViewHolder(View view) {
        super(view);
        buttons = new SparseArray<>();

        tvBannerYear = view.findViewById(R.id.tv_banner_year);
        buttons.put(0, view.findViewById(R.id.tv_fill));
        buttons.put(1, view.findViewById(R.id.tv_info));
        buttons.put(2, view.findViewById(R.id.tv_funds));
        buttons.put(3, view.findViewById(R.id.tv_meet));
        buttons.put(4, view.findViewById(R.id.tv_train));

        tvTitle = view.findViewById(R.id.tv_chart_title);
        tvLeftTitle = view.findViewById(R.id.tv_left_title);
        tvRightTitle = view.findViewById(R.id.tv_right_title);

        rvCharts = view.findViewById(R.id.rv_charts);
        pagerAdapter = new SpecialChartAdapter(view.getContext());
        rvCharts.setAdapter(pagerAdapter);

        // Swipes change pages too, so the check marks follow the selected page rather than the
        // taps: page 0 checks the left tab, and any other page checks the right tab.
        rvCharts.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                tvLeftTitle.setChecked(position == 0);
                tvRightTitle.setChecked(position != 0);
            }
        });

        view.findViewById(R.id.tv_fill).setOnClickListener(onClick);
        view.findViewById(R.id.tv_info).setOnClickListener(onClick);
        view.findViewById(R.id.tv_funds).setOnClickListener(onClick);
        view.findViewById(R.id.tv_meet).setOnClickListener(onClick);
        view.findViewById(R.id.tv_train).setOnClickListener(onClick);

        tvLeftTitle.setOnClickListener(onLeftRight);
        tvRightTitle.setOnClickListener(onLeftRight);
    }

    @Override
    public void onBind(RecyclerView.Adapter<?> adapter, HomeType homeType, int position) {
        HomeStatAdapter homeStatAdapter = (HomeStatAdapter) adapter;
        String year = homeStatAdapter.year + "年";
        data = (SpecialTask) homeType;
        mChartCellHeight = homeStatAdapter.chartCellHeight;
        tvBannerYear.setText(year);

        // Every bind starts on type 1, whose two titles are shown as left and right tabs, as its
        // tap does, which clears the button selected before.
        onClick.onClick(buttons.get(1));
    }

    private void changeData(int type, SpecialTask data) {
        buttons.get(type).setSelected(true);
        pagerAdapter.setData(data, type);
        pagerAdapter.setChartCellHeight(mChartCellHeight);
        // Each type change returns to the first page without animation; the page callback
        // re-checks the left tab when the page actually changes.
        rvCharts.setCurrentItem(0, false);
        // Only types 1 and 2 pass two titles and so get the tabs.
        switch (type) {
            case 0:
                updateTitle("管理范围划定（个）");
                break;
            case 1:
                updateTitle("清理污染物（吨）", "清理河湖库渠（条）");
                break;
            case 2:
                updateTitle("销号问题个数（个）", "排查问题个数（个）");
                break;
            case 3:
                updateTitle("开展部门联合执法次数（次）");
                break;
            case 4:
                updateTitle("立案查处违法案件（件）");
                break;
        }
    }

    /**
     * One title shows the plain heading and hides the tabs, while two or more show the tabs with
     * the first two titles. An empty call changes no visibility, and the full array always goes to
     * the adapter.
     */
    private void updateTitle(String... title) {
        if (title.length == 1) {
            tvTitle.setVisibility(View.VISIBLE);
            tvLeftTitle.setVisibility(View.GONE);
            tvRightTitle.setVisibility(View.GONE);
            tvTitle.setText(title[0]);
        } else if (title.length > 1) {
            tvTitle.setVisibility(View.GONE);
            tvLeftTitle.setVisibility(View.VISIBLE);
            tvRightTitle.setVisibility(View.VISIBLE);
            tvLeftTitle.setText(title[0]);
            tvRightTitle.setText(title[1]);
        }
        pagerAdapter.setTitles(title);
    }
}
