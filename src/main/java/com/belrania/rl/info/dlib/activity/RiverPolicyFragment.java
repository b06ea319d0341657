package com.belrania.rl.info.dlib.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.rl.biz.external.DTExternalAPI;
import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.base.BaseLifecycleFragment;
import com.belrania.lanch.rl.share.widget.TextListAdapter;
import com.belrania.rl.info.dlib.mode.RiverPolicy;
import com.belrania.rl.info.lifecycle.RiverInfoViewModel;

import java.util.List;

/**
 * The policies and regulations (资料) of a river; a tap opens the document.
 */
public class RiverPolicyFragment extends BaseLifecycleFragment<RiverInfoViewModel> {
    private static final String TAG_POLICY = "TAG_POLICY";

    private TextListAdapter<RiverPolicy> adapter;

    public static RiverPolicyFragment newInstance(String riverId) {
        Bundle args = new Bundle();
        args.putString("riverId", riverId);
        RiverPolicyFragment fragment = new RiverPolicyFragment();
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
                policy -> new CharSequence[]{policy.getTitle(), policy.getUnitName(), policy.getReleaseTm()},
                policy -> DTExternalAPI.showPdfDetailPage(getContext(), policy.getFileUrl(), policy.getTitle(), false));
        rvList.setAdapter(adapter);
        startLoading();
    }

    @Override
    protected void requestBusiness() {
        viewModel.riverPolicies(TAG_POLICY, requireArguments().getString("riverId"));
    }

    @Override
    protected void observerSuccessData() {
        registerSuccess(TAG_POLICY, List.class).observe(getViewLifecycleOwner(), policies -> {
            adapter.setData(policies);
            loadedSuccess();
        });
    }

    @Override
    protected void observerErrorData() {
        registerError(TAG_POLICY, String.class).observe(getViewLifecycleOwner(), this::loadedFailure);
    }
}
