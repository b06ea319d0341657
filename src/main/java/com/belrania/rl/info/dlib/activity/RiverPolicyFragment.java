/*
 * Shows a river's policy documents in a text list: newInstance stores the river id, and
 * requestBusiness asks the view model for that river's policies under TAG_POLICY. Each row shows
 * title, unit and release time, and a tap opens the file in the PDF page.
 */
package com.belrania.rl.info.dlib.activity;

import android.os.Bundle;

import com.belrania.lanch.rl.biz.external.DTExternalAPI;
import com.belrania.lanch.rl.share.widget.TextListAdapter;
import com.belrania.lanch.rl.share.widget.TextListFragment;
import com.belrania.rl.info.dlib.mode.RiverPolicy;
import com.belrania.rl.info.lifecycle.RiverInfoViewModel;

/**
 * The policies and regulations (资料) of a river; a tap opens the document.
 */
public class RiverPolicyFragment extends TextListFragment<RiverInfoViewModel, RiverPolicy> {
    /**
     * Used both for the request and in requestTag, so the result comes back to this list.
     */
    private static final String TAG_POLICY = "TAG_POLICY";

    public static RiverPolicyFragment newInstance(String riverId) {
        Bundle args = new Bundle();
        // requestBusiness reads this key back with requireArguments, which throws for an instance
        // made without newInstance.
        args.putString("riverId", riverId);
        RiverPolicyFragment fragment = new RiverPolicyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String requestTag() {
        return TAG_POLICY;
    }

    @Override
    protected TextListAdapter<RiverPolicy> createAdapter() {
        // The row texts are, in order, the title, the issuing unit and the release time.
        return new TextListAdapter<>(getContext(),
                policy -> new CharSequence[]{policy.getTitle(), policy.getUnitName(), policy.getReleaseTm()},
                policy -> DTExternalAPI.showPdfDetailPage(getContext(), policy.getFileUrl(), policy.getTitle(), false));
    }

    @Override
    protected void requestBusiness() {
        viewModel.riverPolicies(TAG_POLICY, requireArguments().getString("riverId"));
    }
}
