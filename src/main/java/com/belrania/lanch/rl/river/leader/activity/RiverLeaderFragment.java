package com.belrania.lanch.rl.river.leader.activity;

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
 * The chiefs of a river as a region tree: a region row, then (when open) its chiefs and the regions
 * under it, each level indented; a tap on a region opens or closes it.
 */
public class RiverLeaderFragment extends BaseLifecycleFragment<LeaderViewModel> {
    private static final String TAG_LEADER = "TAG_LEADER";

    private RlRcAdRegion root;
    private TextListAdapter<Object> adapter;

    public static RiverLeaderFragment newFragment(RiverLake river) {
        Bundle args = new Bundle();
        args.putString("riverId", river.getId());
        RiverLeaderFragment fragment = new RiverLeaderFragment();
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
        adapter = new TextListAdapter<>(getContext(), item -> {
            if (item instanceof RlRcAdRegion) {
                RlRcAdRegion region = (RlRcAdRegion) item;
                return new CharSequence[]{indent(region.getLevel()) + region.getRegionName(), null, region.isExpand() ? "收起" : "展开"};
            }
            RlRcLeader leader = (RlRcLeader) item;
            return new CharSequence[]{indent(leader.getLevel()) + leader.getName(), indent(leader.getLevel()) + leader.getDuty(), leader.getPhone()};
        }, item -> {
            if (item instanceof RlRcAdRegion) {
                ((RlRcAdRegion) item).setExpand(!((RlRcAdRegion) item).isExpand());
                show();
            }
        });
        rvList.setAdapter(adapter);
        startLoading();
    }

    private static String indent(int level) {
        return "\u3000".repeat(Math.max(0, level - 1));
    }

    @Override
    protected void requestBusiness() {
        viewModel.leaderWithRiverId(TAG_LEADER, requireArguments().getString("riverId"), true);
    }

    private void show() {
        List<Object> rows = new ArrayList<>();
        addRows(rows, root);
        adapter.setData(rows);
    }

    private static void addRows(List<Object> rows, RlRcAdRegion region) {
        rows.add(region);
        if (region.isExpand()) {
            rows.addAll(region.getLeaders());
            for (RlRcAdRegion child : region.getChildren()) {
                addRows(rows, child);
            }
        }
    }

    @Override
    protected void observerSuccessData() {
        registerSuccess(TAG_LEADER, RlRcAdRegion.class).observe(getViewLifecycleOwner(), region -> {
            root = region;
            show();
            loadedSuccess();
        });
    }

    @Override
    protected void observerErrorData() {
        registerError(TAG_LEADER, String.class).observe(getViewLifecycleOwner(), this::loadedFailure);
    }
}
