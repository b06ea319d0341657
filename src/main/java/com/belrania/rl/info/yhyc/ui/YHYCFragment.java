package com.belrania.rl.info.yhyc.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.rl.biz.external.DTExternalAPI;
import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.account.mode.RiverLake;
import com.belrania.lanch.rl.share.base.BaseLifecycleFragment;
import com.belrania.lanch.rl.share.widget.TextListAdapter;
import com.belrania.rl.info.lifecycle.RiverInfoViewModel;
import com.belrania.rl.info.yhyc.mode.YhycPlan;

import java.util.List;

/**
 * The plans of a river's one-river-one-policy (一河一策); a tap opens the document.
 */
public class YHYCFragment extends BaseLifecycleFragment<RiverInfoViewModel> {
    private static final String TAG_YHYC = "TAG_YHYC";

    private TextListAdapter<YhycPlan> adapter;

    public static YHYCFragment newInstance(RiverLake river) {
        Bundle args = new Bundle();
        args.putString("riverId", river.getId());
        YHYCFragment fragment = new YHYCFragment();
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
                plan -> new CharSequence[]{plan.getTitle(), plan.getPeriod(), null},
                plan -> DTExternalAPI.showPdfDetailPage(getContext(), plan.getFileUrl(), plan.getTitle(), false));
        rvList.setAdapter(adapter);
        startLoading();
    }

    @Override
    protected void requestBusiness() {
        viewModel.yhycPlans(TAG_YHYC, requireArguments().getString("riverId"));
    }

    @Override
    protected void observerSuccessData() {
        registerSuccess(TAG_YHYC, List.class).observe(getViewLifecycleOwner(), plans -> {
            adapter.setData(plans);
            loadedSuccess();
        });
    }

    @Override
    protected void observerErrorData() {
        registerError(TAG_YHYC, String.class).observe(getViewLifecycleOwner(), this::loadedFailure);
    }
}
