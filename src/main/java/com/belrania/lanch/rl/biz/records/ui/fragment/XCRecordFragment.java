/*
 * Patrol-record list for a single river. onCreate reads the source type and the river from the
 * arguments, and onActivityCreated loads once. refreshList clears the list, shows loading, and
 * requests with year and chief set to -1 and the current monthParam.
 */
package com.belrania.lanch.rl.biz.records.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belrania.lanch.rl.share.account.mode.RiverLake;

/**
 * The patrol records of one river (arguments "KEY_SOURCE" and "KEY_RIVER_INFO"), all years and
 * chiefs.
 */
public class XCRecordFragment extends XCRecordBaseFragment {
    private RiverLake mRiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSourceType = getArguments().getInt("KEY_SOURCE");
        mRiver = getArguments().getParcelable("KEY_RIVER_INFO");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreate has set mRiver, which refreshList reads.
        refreshList();
    }

    @Override
    public void refreshList() {
        super.refreshList();
        startLoading();
        // The river id is stored as a string and parsed here; a non-numeric id throws
        // NumberFormatException.
        presenter.getXCRecordList(-1, Integer.parseInt(mRiver.getId()), -1, monthParam);
    }

    @Override
    protected String getCurrentRiverName() {
        return mRiver.getName();
    }
}
