/*
 * Lists one river's chiefs on the shared text-list screen. createInstance stores the river id, and
 * requestBusiness asks LeaderViewModel for leaders under TAG_LEADER. observerSuccessData receives
 * a region tree and flattens it into a single list for the adapter. Each row shows name, duty and
 * phone. A tap opens the dialer with the number filled in but does not place the call.
 */
package com.belrania.lanch.rl.biz.hzzyp.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.belrania.lanch.rl.river.leader.lifecycle.LeaderViewModel;
import com.belrania.lanch.rl.river.leader.mode.RlRcAdRegion;
import com.belrania.lanch.rl.river.leader.mode.RlRcLeader;
import com.belrania.lanch.rl.share.account.mode.RiverLake;
import com.belrania.lanch.rl.share.widget.TextListAdapter;
import com.belrania.lanch.rl.share.widget.TextListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone book of a river's chiefs (湖长信息): name, duty and phone of each, region by region; a
 * tap dials the chief.
 */
public class DirByRiverFragment extends TextListFragment<LeaderViewModel, RlRcLeader> {
    private static final String TAG_LEADER = "TAG_DIR_LEADER";

    public static DirByRiverFragment createInstance(RiverLake river) {
        Bundle args = new Bundle();
        args.putString("riverId", river.getId());
        DirByRiverFragment fragment = new DirByRiverFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String requestTag() {
        return TAG_LEADER;
    }

    @Override
    protected TextListAdapter<RlRcLeader> createAdapter() {
        return new TextListAdapter<>(getContext(),
                leader -> new CharSequence[]{leader.getName(), leader.getDuty(), leader.getPhone()},
                leader -> startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + leader.getPhone()))));
    }

    @Override
    protected void requestBusiness() {
        viewModel.leaderWithRiverId(TAG_LEADER, requireArguments().getString("riverId"), true);
    }

    /**
     * Depth-first, with a region's own leaders before its children's. For example, a root with [A]
     * and children with [B] and [C] gives A, B, C.
     */
    private static void addLeaders(List<RlRcLeader> leaders, RlRcAdRegion region) {
        leaders.addAll(region.getLeaders());
        for (RlRcAdRegion child : region.getChildren()) {
            addLeaders(leaders, child);
        }
    }

    @Override
    protected void observerSuccessData() {
        // Observed with the view's lifecycle owner, so the observer is dropped when the view is
        // destroyed.
        registerSuccess(TAG_LEADER, RlRcAdRegion.class).observe(getViewLifecycleOwner(), region -> {
            // A fresh list is built for each result, so a reload replaces the rows instead of
            // appending to them.
            List<RlRcLeader> leaders = new ArrayList<>();
            addLeaders(leaders, region);
            adapter.setData(leaders);
            loadedSuccess();
        });
    }
}
