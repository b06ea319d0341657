package com.belrania.lanch.rl.biz.event.ui.fragment.yns;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.rl.biz.event.lifecycle.EventViewModel;
import com.belrania.lanch.rl.biz.event.mode.EventInfo;
import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.base.BaseLifecycleFragment;
import com.belrania.lanch.rl.share.widget.TextListAdapter;

import java.util.List;

/**
 * All the events of one river: what, its type and date, and its state.
 */
public class EmListAllFragment extends BaseLifecycleFragment<EventViewModel> {
    private static final String TAG_EVENTS = "TAG_EVENTS";

    private TextListAdapter<EventInfo> adapter;

    public static EmListAllFragment createInstance(int riverId) {
        Bundle args = new Bundle();
        args.putInt("riverId", riverId);
        EmListAllFragment fragment = new EmListAllFragment();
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
                event -> new CharSequence[]{event.getTitle(), event.getEventType() + "  " + event.getReportTm(), event.getStatus()}, null);
        rvList.setAdapter(adapter);
        startLoading();
    }

    @Override
    protected void requestBusiness() {
        viewModel.eventsOfRiver(TAG_EVENTS, requireArguments().getInt("riverId"));
    }

    @Override
    protected void observerSuccessData() {
        registerSuccess(TAG_EVENTS, List.class).observe(getViewLifecycleOwner(), events -> {
            adapter.setData(events);
            loadedSuccess();
        });
    }

    @Override
    protected void observerErrorData() {
        registerError(TAG_EVENTS, String.class).observe(getViewLifecycleOwner(), this::loadedFailure);
    }
}
