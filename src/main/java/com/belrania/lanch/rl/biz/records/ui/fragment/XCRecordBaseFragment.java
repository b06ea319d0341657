/*
 * Base patrol-record list driven by XCRecordPresenter. onCreate makes the presenter bound to this
 * fragment, and initContentLayout attaches RecordAdapter. Subclasses override refreshList to clear
 * the list and send the request. The presenter answers through onRecords or onRecordsFailure,
 * which close any progress dialog and set the data and the page state. onReload runs refreshList
 * again, and onDestroyView detaches the presenter so pending answers are dropped.
 */
package com.belrania.lanch.rl.biz.records.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.common.util.ArrayUtil;
import com.belrania.lanch.common.widget.dialog.LoadingDialog;
import com.belrania.lanch.common.widget.recycler.adapter.BaseRecyclerAdapter;
import com.belrania.lanch.rl.biz.records.mode.XCRecord;
import com.belrania.lanch.rl.biz.records.presenter.XCRecordPresenter;
import com.belrania.lanch.rl.share.R;
import com.belrania.lanch.rl.share.base.BaseFragment;

import java.util.List;

/**
 * The patrol records list: the subclass names the river (and chief, year) and asks the presenter
 * in refreshList; the answer fills the list, or shows the empty or failure state.
 */
public abstract class XCRecordBaseFragment extends BaseFragment {
    /**
     * Where the list is shown: 2 the river information screen, 3 the statistics detail.
     */
    protected int mSourceType;
    protected XCRecordPresenter presenter;
    /**
     * The month the list is narrowed to; null for the whole year.
     */
    protected String monthParam;
    private RecordAdapter mAdapter;
    private LoadingDialog mProgressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before the view exists, so subclass lifecycle methods that run
        // later find it set.
        presenter = new XCRecordPresenter(this);
    }

    @Override
    protected int fragmentLayoutId() {
        return R.layout.fragment_xc_record;
    }

    @Override
    protected int contentResId() {
        return R.id.status_view;
    }

    @Override
    protected void initContentLayout(Bundle savedInstanceState) {
        RecyclerView list = findViewById(R.id.rv_xc_records);
        mAdapter = new RecordAdapter(this);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(mAdapter);
    }

    public void refreshList() {
        // The base method only empties the list; overrides call it first and then make the
        // request.
        mAdapter.clear();
    }

    protected void showProgressDialog() {
        // The dialog is built once, on first use, and reused afterwards.
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(requireContext());
        }
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        // Does nothing when the dialog was never created.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    protected abstract String getCurrentRiverName();

    public void onRecords(List<XCRecord> records) {
        dismissProgressDialog();
        // The data is set before the state is chosen, so an empty answer also clears the rows of
        // an earlier load.
        mAdapter.setData(records);
        if (ArrayUtil.isEmpty(records)) {
            // showEmpty gets null, so this screen supplies no text of its own.
            controller.showEmpty(null);
        } else {
            loadedSuccess();
        }
    }

    public void onRecordsFailure(String msg) {
        dismissProgressDialog();
        loadedFailure(msg);
    }

    @Override
    public void onReload() {
        refreshList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the presenter's subscriptions keeps late answers from touching the destroyed
        // view's adapter.
        presenter.detach();
        // Closed here as well, because a load may still be pending when the view goes away.
        dismissProgressDialog();
    }

    private static class RecordAdapter extends BaseRecyclerAdapter<XCRecord, RecyclerView.ViewHolder> {
        private final XCRecordBaseFragment fragment;

        RecordAdapter(XCRecordBaseFragment fragment) {
            // The context is taken at construction, which happens in initContentLayout while the
            // fragment is attached.
            super(fragment.getContext(), null);
            this.fragment = fragment;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An anonymous subclass because RecyclerView.ViewHolder is abstract. Rows are filled
            // with findViewById when bound, not through held views.
            return new RecyclerView.ViewHolder(inflate(R.layout.list_xc_record_item, parent)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            XCRecord record = getItem(position);
            // Every row shows the screen's current river name, not a field of the record. Times
            // are joined with " ~ ", and a distance of "3.2" shows as "3.2km".
            View view = holder.itemView;
            ((TextView) view.findViewById(R.id.tv_xc_river)).setText(fragment.getCurrentRiverName());
            ((TextView) view.findViewById(R.id.tv_xc_hz)).setText(record.getHzNm());
            ((TextView) view.findViewById(R.id.tv_xc_time)).setText(record.getStartTime() + " ~ " + record.getEndTime());
            ((TextView) view.findViewById(R.id.tv_xc_distance)).setText(record.getDistance() + "km");
        }
    }
}
