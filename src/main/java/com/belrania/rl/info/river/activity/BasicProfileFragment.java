package com.belrania.rl.info.river.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.account.mode.RiverLake;
import com.belrania.lanch.rl.share.base.BaseLifecycleFragment;
import com.belrania.lanch.rl.share.widget.TextListAdapter;
import com.belrania.rl.info.lifecycle.RiverInfoViewModel;
import com.belrania.rl.info.river.mode.ProfileItem;
import com.belrania.rl.info.river.mode.RiverBanner;

import java.util.List;

/**
 * The basic profile (基本概况) of a river: one line per item, what it tells and its value.
 */
public class BasicProfileFragment extends BaseLifecycleFragment<RiverInfoViewModel> {
    private static final String TAG_PROFILE = "TAG_PROFILE";

    private TextListAdapter<ProfileItem> adapter;

    public static BasicProfileFragment newInstance(RiverBanner banner, RiverLake river) {
        Bundle args = new Bundle();
        args.putParcelable("banner", banner);
        args.putParcelable("river", river);
        BasicProfileFragment fragment = new BasicProfileFragment();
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
        adapter = new TextListAdapter<>(getContext(), item -> new CharSequence[]{item.getName(), null, item.getValue()}, null);
        rvList.setAdapter(adapter);
        startLoading();
    }

    @Override
    protected void requestBusiness() {
        RiverLake river = requireArguments().getParcelable("river");
        viewModel.riverProfile(TAG_PROFILE, river.getId());
    }

    @Override
    protected void observerSuccessData() {
        registerSuccess(TAG_PROFILE, List.class).observe(getViewLifecycleOwner(), items -> {
            adapter.setData(items);
            loadedSuccess();
        });
    }

    @Override
    protected void observerErrorData() {
        registerError(TAG_PROFILE, String.class).observe(getViewLifecycleOwner(), this::loadedFailure);
    }
}
