/*
 * Shows the river chiefs of one river as a collapsible region list. requestBusiness asks the view
 * model for the river whose id came through newFragment. The success observer stores the returned
 * root region and calls show, which walks the tree depth first into a flat row list for the
 * adapter. A tap on a region row flips that region's expand flag and rebuilds every row from root.
 * Expansion lives on the model objects themselves, so a newly delivered root brings its own expand
 * flags.
 */
package com.belrania.lanch.rl.river.leader.activity;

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
 * The chiefs of a river as a region tree: a region row, then (when open) its chiefs and the regions
 * under it, each level indented; a tap on a region opens or closes it.
 */
public class RiverLeaderFragment extends TextListFragment<LeaderViewModel, Object> {
    /**
     * Ties the request in requestBusiness to the observer registered in observerSuccessData; both
     * must use the same tag.
     */
    private static final String TAG_LEADER = "TAG_LEADER";

    private RlRcAdRegion root;

    public static RiverLeaderFragment newFragment(RiverLake river) {
        Bundle args = new Bundle();
        // Only the id travels in the arguments. The fragment must come from newFragment, because
        // requireArguments throws when there are no arguments.
        args.putString("riverId", river.getId());
        RiverLeaderFragment fragment = new RiverLeaderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String requestTag() {
        return TAG_LEADER;
    }

    @Override
    protected TextListAdapter<Object> createAdapter() {
        return new TextListAdapter<>(getContext(), item -> {
            if (item instanceof RlRcAdRegion) {
                RlRcAdRegion region = (RlRcAdRegion) item;
                // A region row gets its indented name, no second line, and a label of 收起
                // (collapse) when open or 展开 (expand) when closed.
                return new CharSequence[]{indent(region.getLevel()) + region.getRegionName(), null, region.isExpand() ? "收起" : "展开"};
            }
            RlRcLeader leader = (RlRcLeader) item;
            // Every row that is not a region is cast to a chief, whose name and duty are both
            // indented by level, with the phone as the third text.
            return new CharSequence[]{indent(leader.getLevel()) + leader.getName(), indent(leader.getLevel()) + leader.getDuty(), leader.getPhone()};
        }, item -> {
            if (item instanceof RlRcAdRegion) {
                ((RlRcAdRegion) item).setExpand(!((RlRcAdRegion) item).isExpand());
                show();
            }
        });
    }

    private static String indent(int level) {
        // Adds one ideographic space per level above 1; for example, level 3 gives two spaces, and
        // level 0 or 1 gives none.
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
        // A region's leaders and sub-regions are added only when it is open, leaders first. A
        // closed region hides its whole subtree, whatever the flags below it say.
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
            // Replaces the previous tree entirely; show must run after this assignment because it
            // walks root.
            root = region;
            show();
            // Signals a finished load only after the rows are set.
            loadedSuccess();
        });
    }
}
