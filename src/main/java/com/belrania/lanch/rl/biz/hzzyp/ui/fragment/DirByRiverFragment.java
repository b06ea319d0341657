package com.belrania.lanch.rl.biz.hzzyp.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.rl.river.leader.lifecycle.LeaderViewModel;
import com.belrania.lanch.rl.river.leader.mode.RlRcAdRegion;
import com.belrania.lanch.rl.river.leader.mode.RlRcLeader;
import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.account.mode.RiverLake;
import com.belrania.lanch.rl.share.base.BaseLifecycleFragment;
import com.belrania.lanch.rl.share.widget.TextListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone book of a river's chiefs (湖长信息): name, duty and phone of each, region by region; a
 * tap dials the chief.
 */
public class DirByRiverFragment extends BaseLifecycleFragment<LeaderViewModel> {
    private static final String TAG_LEADER = "TAG_DIR_LEADER";

    private TextListAdapter<RlRcLeader> adapter;

    public static DirByRiverFragment createInstance(RiverLake river) {
        Bundle args = new Bundle();
        args.putString("riverId", river.getId());
        DirByRiverFragment fragment = new DirByRiverFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int fragmentLayoutId() {
        return R.layout.layout_rl_share_list;
    }

    @Override
    protected int contentResId() {
        return R.id.rv_list;
    }

    @Override
    protected void initContentLayout(Bundle savedInstanceState) {
        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TextListAdapter<>(getContext(),
                leader -> new CharSequence[]{leader.getName(), leader.getDuty(), leader.getPhone()},
                leader -> startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + leader.getPhone()))));
        rvList.setAdapter(adapter);
        startLoading();
    }

    @Override
    protected void requestBusiness() {
        viewModel.leaderWithRiverId(TAG_LEADER, requireArguments().getString("riverId"), true);
    }

    private static void addLeaders(List<RlRcLeader> leaders, RlRcAdRegion region) {
        leaders.addAll(region.getLeaders());
        for (RlRcAdRegion child : region.getChildren()) {
            addLeaders(leaders, child);
        }
    }

    @Override
    protected void observerSuccessData() {
        registerSuccess(TAG_LEADER, RlRcAdRegion.class).observe(getViewLifecycleOwner(), region -> {
            List<RlRcLeader> leaders = new ArrayList<>();
            addLeaders(leaders, region);
            adapter.setData(leaders);
            loadedSuccess();
        });
    }

    @Override
    protected void observerErrorData() {
        registerError(TAG_LEADER, String.class).observe(getViewLifecycleOwner(), this::loadedFailure);
    }
}
