/*
 * Lists a river's 一河一档 sections through TextListFragment. createInstance keeps only the river id,
 * and requestBusiness asks for the archive under TAG_YHYD.
 */
package com.belrania.rl.info.yhyd.fragment;

import android.os.Bundle;

import com.belrania.lanch.rl.share.account.mode.RiverLake;
import com.belrania.lanch.rl.share.widget.TextListAdapter;
import com.belrania.lanch.rl.share.widget.TextListFragment;
import com.belrania.rl.info.lifecycle.RiverInfoViewModel;
import com.belrania.rl.info.yhyd.mode.YhydArchive;

/**
 * The archive of a river (一河一档): one section a row, its title and its text.
 */
public class YhydEntryFragment extends TextListFragment<RiverInfoViewModel, YhydArchive> {
    private static final String TAG_YHYD = "TAG_YHYD";

    public static YhydEntryFragment createInstance(RiverLake river) {
        Bundle args = new Bundle();
        args.putString("riverId", river.getId());
        YhydEntryFragment fragment = new YhydEntryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String requestTag() {
        return TAG_YHYD;
    }

    @Override
    protected TextListAdapter<YhydArchive> createAdapter() {
        // The title and content fill the first two slots and the third is null; no click handler
        // is given, so rows have no tap action here.
        return new TextListAdapter<>(getContext(), archive -> new CharSequence[]{archive.getTitle(), archive.getContent(), null}, null);
    }

    @Override
    protected void requestBusiness() {
        // An empty archive reaches the page as the failure 暂无数据, not as an empty list.
        viewModel.yhydArchives(TAG_YHYD, requireArguments().getString("riverId"));
    }
}
