/*
 * Lists a river's rectification tasks through the shared TextListFragment base. createInstance
 * stores the river id in the arguments, and requestBusiness reads it back to ask NineLakeViewModel
 * for the tasks under TAG_TASKS. createAdapter turns each task into three text rows.
 */
package com.belrania.rl.ninelake.supervise.ui.fragments;

import android.os.Bundle;

import com.belrania.lanch.rl.share.account.mode.RiverLake;
import com.belrania.lanch.rl.share.widget.TextListAdapter;
import com.belrania.lanch.rl.share.widget.TextListFragment;
import com.belrania.rl.ninelake.supervise.lifecycle.NineLakeViewModel;
import com.belrania.rl.ninelake.supervise.mode.NineLakeTask;

/**
 * The rectification tasks of the nine-lake supervision (督察整改) on a river: the task, its problem
 * and deadline, and its state.
 */
public class MainListFragment extends TextListFragment<NineLakeViewModel, NineLakeTask> {
    /**
     * Returned by requestTag and also sent as the tag of the request, which keeps the two equal.
     */
    private static final String TAG_TASKS = "TAG_TASKS";

    public static MainListFragment createInstance(RiverLake river) {
        Bundle args = new Bundle();
        args.putString("riverId", river.getId());
        MainListFragment fragment = new MainListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String requestTag() {
        return TAG_TASKS;
    }

    @Override
    protected TextListAdapter<NineLakeTask> createAdapter() {
        // The second row joins the problem and the deadline, so problem "A" with deadline "B"
        // gives "A  期限：B". The trailing null gives rows no tap action.
        return new TextListAdapter<>(getContext(),
                task -> new CharSequence[]{task.getTitle(), task.getProblem() + "  期限：" + task.getDeadline(), task.getStatus()}, null);
    }

    @Override
    protected void requestBusiness() {
        // requireArguments throws when the fragment has no arguments, so build it through
        // createInstance, which puts riverId there.
        viewModel.tasksOfRiver(TAG_TASKS, requireArguments().getString("riverId"));
    }
}
