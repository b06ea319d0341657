package com.belrania.rl.supervise.record;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.base.BaseLifecycleFragment;
import com.belrania.lanch.rl.share.widget.TextListAdapter;

import java.util.List;

/**
 * The supervision records (河湖督察) of a river: what, by whom with its findings, and when.
 */
public class SuperviseRecordsFragment extends BaseLifecycleFragment<SuperviseViewModel> {
    private static final String TAG_RECORDS = "TAG_RECORDS";

    private TextListAdapter<SuperviseRecord> adapter;

    public static SuperviseRecordsFragment newInstance(String riverId) {
        Bundle args = new Bundle();
        args.putString("riverId", riverId);
        SuperviseRecordsFragment fragment = new SuperviseRecordsFragment();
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
                record -> new CharSequence[]{record.getTitle(), record.getUnitName() + "：" + record.getContent(), record.getSuperviseTm()}, null);
        rvList.setAdapter(adapter);
        startLoading();
    }

    @Override
    protected void requestBusiness() {
        viewModel.recordsOfRiver(TAG_RECORDS, requireArguments().getString("riverId"));
    }

    @Override
    protected void observerSuccessData() {
        registerSuccess(TAG_RECORDS, List.class).observe(getViewLifecycleOwner(), records -> {
            adapter.setData(records);
            loadedSuccess();
        });
    }

    @Override
    protected void observerErrorData() {
        registerError(TAG_RECORDS, String.class).observe(getViewLifecycleOwner(), this::loadedFailure);
    }
}
