package com.belrania.rl.ninelake.supervise.ui.fragments;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.account.mode.RiverLake;
import com.belrania.lanch.rl.share.base.BaseLifecycleFragment;
import com.belrania.lanch.rl.share.widget.TextListAdapter;
import com.belrania.rl.ninelake.supervise.lifecycle.NineLakeViewModel;
import com.belrania.rl.ninelake.supervise.mode.NineLakeTask;

import java.util.List;

/**
 * The rectification tasks of the nine-lake supervision (督察整改) on a river: the task, its problem
 * and deadline, and its state.
 */
public class MainListFragment extends BaseLifecycleFragment<NineLakeViewModel> {
    private static final String TAG_TASKS = "TAG_TASKS";

    private TextListAdapter<NineLakeTask> adapter;

    public static MainListFragment createInstance(RiverLake river) {
        Bundle args = new Bundle();
        args.putString("riverId", river.getId());
        MainListFragment fragment = new MainListFragment();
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
                task -> new CharSequence[]{task.getTitle(), task.getProblem() + "  期限：" + task.getDeadline(), task.getStatus()}, null);
        rvList.setAdapter(adapter);
        startLoading();
    }

    @Override
    protected void requestBusiness() {
        viewModel.tasksOfRiver(TAG_TASKS, requireArguments().getString("riverId"));
    }

    @Override
    protected void observerSuccessData() {
        registerSuccess(TAG_TASKS, List.class).observe(getViewLifecycleOwner(), tasks -> {
            adapter.setData(tasks);
            loadedSuccess();
        });
    }

    @Override
    protected void observerErrorData() {
        registerError(TAG_TASKS, String.class).observe(getViewLifecycleOwner(), this::loadedFailure);
    }
}
