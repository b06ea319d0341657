/*
 * Keeps its own copy of the choices and a selected index, and the toolbar view shows the text at
 * that index. A click opens a modal ListPopupWindow anchored to that view, listing the same copy.
 * Picking a row stores its position, updates the text and closes the popup, and only then forwards
 * the click to the listener. setData may come before or after the view exists.
 */
package com.belrania.lanch.rl.statistics.hztj;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.view.ActionProvider;

import com.belrania.lanch.rl.statistics.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A toolbar item showing the selected value; a tap drops down the list to pick another one.
 */
public class StatsActionProvider extends ActionProvider {
    private final List<String> mData = new ArrayList<>();
    private int mSelected = -1;
    private AdapterView.OnItemClickListener mListener;
    private TextView mView;

    public StatsActionProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        // mView stays null until the toolbar asks for the view, which is why setData checks it
        // before updating the text.
        mView = (TextView) View.inflate(getContext(), R.layout.layout_stats_action_provider, null);
        mView.setText(getSelected());
        mView.setOnClickListener(this::showList);
        return mView;
    }

    private void showList(View anchor) {
        ListPopupWindow popup = new ListPopupWindow(getContext());
        popup.setAnchorView(anchor);
        popup.setModal(true);
        // The adapter wraps mData itself, so the popup lists whatever data is set when it opens.
        popup.setAdapter(new ArrayAdapter<>(getContext(), R.layout.layout_stats_popup_item, android.R.id.text1, mData));
        popup.setOnItemClickListener((parent, view, position, id) -> {
            mSelected = position;
            mView.setText(getSelected());
            popup.dismiss();
            if (mListener != null) {
                mListener.onItemClick(parent, view, position, id);
            }
        });
        popup.show();
        // The check is set after show(), because ListPopupWindow creates its list view only when
        // shown.
        popup.getListView().setItemChecked(mSelected, true);
    }

    public void setData(List<String> data, int selected) {
        mData.clear();
        mData.addAll(data);
        // The index is not checked against the size here. An index outside the list makes
        // getSelected return null, so the view shows no text.
        mSelected = selected;
        if (mView != null) {
            mView.setText(getSelected());
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * The selected value, null when none is.
     */
    public String getSelected() {
        return mSelected >= 0 && mSelected < mData.size() ? mData.get(mSelected) : null;
    }
}
