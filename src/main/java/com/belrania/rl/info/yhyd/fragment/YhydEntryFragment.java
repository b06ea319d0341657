package com.belrania.rl.info.yhyd.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.account.mode.RiverLake;
import com.belrania.lanch.rl.share.base.BaseLifecycleFragment;
import com.belrania.lanch.rl.share.widget.TextListAdapter;
import com.belrania.rl.info.lifecycle.RiverInfoViewModel;
import com.belrania.rl.info.yhyd.mode.YhydArchive;

import java.util.List;

/**
 * The archive of a river (一河一档): one section a row, its title and its text.
 */
public class YhydEntryFragment extends BaseLifecycleFragment<RiverInfoViewModel> {
    private static final String TAG_YHYD = "TAG_YHYD";

    private TextListAdapter<YhydArchive> adapter;

    public static YhydEntryFragment createInstance(RiverLake river) {
        Bundle args = new Bundle();
        args.putString("riverId", river.getId());
        YhydEntryFragment fragment = new YhydEntryFragment();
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
        adapter = new TextListAdapter<>(getContext(), archive -> new CharSequence[]{archive.getTitle(), archive.getContent(), null}, null);
        rvList.setAdapter(adapter);
        startLoading();
    }

    @Override
    protected void requestBusiness() {
        viewModel.yhydArchives(TAG_YHYD, requireArguments().getString("riverId"));
    }

    @Override
    protected void observerSuccessData() {
        registerSuccess(TAG_YHYD, List.class).observe(getViewLifecycleOwner(), archives -> {
            adapter.setData(archives);
            loadedSuccess();
        });
    }

    @Override
    protected void observerErrorData() {
        registerError(TAG_YHYD, String.class).observe(getViewLifecycleOwner(), this::loadedFailure);
    }
}
