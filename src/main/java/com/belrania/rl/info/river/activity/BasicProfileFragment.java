/*
 * Shows a river's basic profile through TextListFragment. This class supplies the request tag, an
 * adapter that turns each ProfileItem into a row, and the request, which uses the id of the river
 * taken from the arguments.
 */
package com.belrania.rl.info.river.activity;

import android.os.Bundle;

import com.belrania.lanch.rl.share.account.mode.RiverLake;
import com.belrania.lanch.rl.share.widget.TextListAdapter;
import com.belrania.lanch.rl.share.widget.TextListFragment;
import com.belrania.rl.info.lifecycle.RiverInfoViewModel;
import com.belrania.rl.info.river.mode.ProfileItem;
import com.belrania.rl.info.river.mode.RiverBanner;

/**
 * The basic profile (基本概况) of a river: one line per item, what it tells and its value.
 */
public class BasicProfileFragment extends TextListFragment<RiverInfoViewModel, ProfileItem> {
    private static final String TAG_PROFILE = "TAG_PROFILE";

    public static BasicProfileFragment newInstance(RiverBanner banner, RiverLake river) {
        Bundle args = new Bundle();
        args.putParcelable("banner", banner);
        args.putParcelable("river", river);
        BasicProfileFragment fragment = new BasicProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String requestTag() {
        return TAG_PROFILE;
    }

    @Override
    protected TextListAdapter<ProfileItem> createAdapter() {
        // Each row puts the name in the first slot and the value in the third, leaving the middle
        // slot null. No click handler is given.
        return new TextListAdapter<>(getContext(), item -> new CharSequence[]{item.getName(), null, item.getValue()}, null);
    }

    @Override
    protected void requestBusiness() {
        // The river must be in the arguments, as newInstance puts it there; if it is missing,
        // getParcelable gives null and getId throws.
        RiverLake river = requireArguments().getParcelable("river");
        viewModel.riverProfile(TAG_PROFILE, river.getId());
    }
}
