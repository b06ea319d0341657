/*
 * Shows the patrol records of one river for a chosen official and year, using the StatsXHOption
 * passed in the "option" argument. The toolbar title, river label and official spinner are filled
 * from that option in onViewCreated. A year action in the options menu and the spinner each change
 * state (year, mOption.currentHZ) and then call refreshList, which asks the presenter for records
 * by year number, river id, official id and monthParam. The first load starts when the options
 * menu is created, so year is null until then and refreshList must not run earlier.
 */
package com.belrania.lanch.rl.statistics.xhtj.ui.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.belrania.lanch.common.util.ArrayUtil;
import com.belrania.lanch.rl.biz.records.ui.fragment.XCRecordBaseFragment;
import com.belrania.lanch.rl.statistics.R;
import com.belrania.lanch.rl.statistics.hztj.StatsActionProvider;
import com.belrania.lanch.rl.statistics.hztj.util.StatsHZUtils;
import com.belrania.lanch.rl.statistics.xhtj.entity.StatsPatrolItem;
import com.belrania.lanch.rl.statistics.xhtj.ui.StatsXHOption;
import com.belrania.lanch.rl.statistics.xhtj.util.StatsXHUtil;
import com.belrania.lanch.rl.widget.SpinnerTextView;

import java.util.ArrayList;

/**
 * 巡查详情
 */
public class XCDetailFragment extends XCRecordBaseFragment {
    private TextView tvRiver;
    private SpinnerTextView tvSelectedHz;
    private TextView tvLabelHz;
    private StatsXHOption mOption;
    private SpinnerTextView.SpinnerAdapter<StatsPatrolItem> mHzAdapter;

    private String year;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mOption = getArguments().getParcelable("option");
        mSourceType = 3;
    }

    @Override
    protected int fragmentLayoutId() {
        return R.layout.fragment_stats_xh_xc_detail;
    }

    @Override
    protected int contentResId() {
        return R.id.status_view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
        // The title is river name plus level name, and mOption.title is appended only when it does
        // not already contain that text. For example, river "A" with level name "B" gives "AB": an
        // option title of "AB records" leaves "AB", while "records" gives "ABrecords".
        String title = mOption.riverName + StatsHZUtils.getLevelName(getContext(), mOption.level);
        if (TextUtils.indexOf(mOption.title, title) < 0) {
            title += mOption.title;
        }
        requireActivity().setTitle(title);

        tvRiver = view.findViewById(R.id.tv_river);
        tvSelectedHz = view.findViewById(R.id.tv_selected_hz);
        tvLabelHz = view.findViewById(R.id.tv_label_hz);

        tvRiver.setText(mOption.riverName);

        mHzAdapter = new SpinnerTextView.SpinnerAdapter<StatsPatrolItem>(mOption.hzList) {
            @Override
            public CharSequence getValue(int position) {
                StatsPatrolItem item = getItem(position);
                return item == null ? null : item.getHzNm();
            }
        };
        // The spinner starts on mOption.currentHZ, which refreshList later reads for the official
        // id.
        tvSelectedHz.setAdapter(mHzAdapter, mOption.currentHZ);
        int size = ArrayUtil.size(mOption.hzList);
        // The spinner is hidden when the list is null or empty. With exactly one official there is
        // nothing to pick, so it is disabled and its drop-down drawables are removed.
        tvSelectedHz.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        if (ArrayUtil.size(mOption.hzList) == 1) {
            tvSelectedHz.setEnabled(false);
            tvSelectedHz.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        } else {
            tvSelectedHz.setEnabled(true);
        }

        // Changing the official writes back into the shared option before reloading, so the next
        // refreshList call uses the new id.
        tvSelectedHz.setOnSelectedClickListener((adapter, position) -> {
            mOption.currentHZ = mHzAdapter.getItem(position);
            refreshList();
        });

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        ArrayList<String> years = StatsXHUtil.getYears(true);
        MenuItem item = menu.add("年份");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        StatsActionProvider provider = new StatsActionProvider(requireContext());
        MenuItemCompat.setActionProvider(item, provider);
        // The provider starts on the option's year label; the labels run in ascending order from
        // StatsXHUtil.getYears(true).
        provider.setData(years, years.indexOf(mOption.year));
        provider.setOnItemClickListener((parent, view, position, id) -> {
            year = provider.getSelected();
            refreshList();
        });

        // The provider's current selection seeds year, and this call makes the fragment's first
        // request.
        year = provider.getSelected();
        refreshList();
    }

    @Override
    public void refreshList() {
        super.refreshList();
        showProgressDialog();
        // Year labels carry the suffix "年", so "2019年" becomes 2019. Empty river or official ids
        // are sent as -1.
        presenter.getXCRecordList(parseInt(year.replace("年", "")),
                parseInt(mOption.riverId),
                parseInt(mOption.currentHZ.getHzId()),
                monthParam);
    }

    /**
     * Returns -1 for null or empty text. Any other non-numeric text makes Integer.parseInt throw
     * NumberFormatException.
     */
    private int parseInt(String value) {
        if (TextUtils.isEmpty(value)) return -1;
        return Integer.parseInt(value);
    }

    @Override
    protected String getCurrentRiverName() {
        return mOption.riverName;
    }
}
