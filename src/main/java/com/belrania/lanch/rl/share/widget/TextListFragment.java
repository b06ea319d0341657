package com.belrania.lanch.rl.share.widget;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.develop.design.lifecycle.LonHViewMode;
import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.base.BaseLifecycleFragment;

import java.util.List;

/**
 * The plain list pages: the rows of a {@link TextListAdapter} in layout_rl_share_list, loaded when
 * the page is laid out; the page's one request answers under {@link #requestTag()} with its items,
 * or with the message the page shows as its failure.
 */
public abstract class TextListFragment<VM extends LonHViewMode, T> extends BaseLifecycleFragment<VM> {
    protected TextListAdapter<T> adapter;

    /**
     * @return the tag the page's request is answered under
     */
    protected abstract String requestTag();

    /**
     * @return the adapter that makes the page's rows from its items
     */
    protected abstract TextListAdapter<T> createAdapter();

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
        adapter = createAdapter();
        rvList.setAdapter(adapter);
        startLoading();
    }

    @Override
    protected void observerSuccessData() {
        registerSuccess(requestTag(), List.class).observe(getViewLifecycleOwner(), items -> {
            adapter.setData(items);
            loadedSuccess();
        });
    }

    @Override
    protected void observerErrorData() {
        registerError(requestTag(), String.class).observe(getViewLifecycleOwner(), this::loadedFailure);
    }
}
