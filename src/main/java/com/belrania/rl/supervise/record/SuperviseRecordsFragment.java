/*
 * Lists a river's supervision records through TextListFragment. newInstance stores the river id,
 * requestBusiness asks SuperviseViewModel for the records under TAG_RECORDS, and createAdapter
 * renders each record as its title, its unit with its findings, and its date.
 */
package com.belrania.rl.supervise.record;

import android.os.Bundle;

import com.belrania.lanch.rl.share.widget.TextListAdapter;
import com.belrania.lanch.rl.share.widget.TextListFragment;

/**
 * The supervision records (河湖督察) of a river: what, by whom with its findings, and when.
 */
public class SuperviseRecordsFragment extends TextListFragment<SuperviseViewModel, SuperviseRecord> {
    private static final String TAG_RECORDS = "TAG_RECORDS";

    public static SuperviseRecordsFragment newInstance(String riverId) {
        Bundle args = new Bundle();
        args.putString("riverId", riverId);
        SuperviseRecordsFragment fragment = new SuperviseRecordsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String requestTag() {
        return TAG_RECORDS;
    }

    @Override
    protected TextListAdapter<SuperviseRecord> createAdapter() {
        // The middle row is the unit name, a full-width colon, then the findings, so unit "X" with
        // content "Y" gives "X：Y". The null gives rows no tap action.
        return new TextListAdapter<>(getContext(),
                record -> new CharSequence[]{record.getTitle(), record.getUnitName() + "：" + record.getContent(), record.getSuperviseTm()}, null);
    }

    @Override
    protected void requestBusiness() {
        // Uses the id that newInstance put in the arguments; requireArguments throws when there
        // are none.
        viewModel.recordsOfRiver(TAG_RECORDS, requireArguments().getString("riverId"));
    }
}
