/*
 * Lists a river's 一河一策 plans through TextListFragment. Only the river id is kept in the arguments;
 * requestBusiness sends it under TAG_YHYC, and the adapter turns each plan into a row.
 */
package com.belrania.rl.info.yhyc.ui;

import android.os.Bundle;

import com.belrania.lanch.rl.biz.external.DTExternalAPI;
import com.belrania.lanch.rl.share.account.mode.RiverLake;
import com.belrania.lanch.rl.share.widget.TextListAdapter;
import com.belrania.lanch.rl.share.widget.TextListFragment;
import com.belrania.rl.info.lifecycle.RiverInfoViewModel;
import com.belrania.rl.info.yhyc.mode.YhycPlan;

/**
 * The plans of a river's one-river-one-policy (一河一策); a tap opens the document.
 */
public class YHYCFragment extends TextListFragment<RiverInfoViewModel, YhycPlan> {
    private static final String TAG_YHYC = "TAG_YHYC";

    public static YHYCFragment newInstance(RiverLake river) {
        Bundle args = new Bundle();
        args.putString("riverId", river.getId());
        YHYCFragment fragment = new YHYCFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String requestTag() {
        return TAG_YHYC;
    }

    @Override
    protected TextListAdapter<YhycPlan> createAdapter() {
        // Each row shows the title and the period with the third slot null. A tap passes fileUrl
        // and the title to DTExternalAPI.showPdfDetailPage, with the last flag set to false.
        return new TextListAdapter<>(getContext(),
                plan -> new CharSequence[]{plan.getTitle(), plan.getPeriod(), null},
                plan -> DTExternalAPI.showPdfDetailPage(getContext(), plan.getFileUrl(), plan.getTitle(), false));
    }

    @Override
    protected void requestBusiness() {
        // The river id must be in the arguments, as newInstance puts it there.
        viewModel.yhycPlans(TAG_YHYC, requireArguments().getString("riverId"));
    }
}
