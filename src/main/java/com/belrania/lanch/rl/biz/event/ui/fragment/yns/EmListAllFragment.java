/*
 * Lists one river's events on the shared text-list screen. createInstance stores the river id in
 * the arguments, and requestBusiness reads it back to ask EventViewModel for the events under
 * TAG_EVENTS. requestTag returns that same tag to the base class.
 */
package com.belrania.lanch.rl.biz.event.ui.fragment.yns;

import android.os.Bundle;

import com.belrania.lanch.rl.biz.event.lifecycle.EventViewModel;
import com.belrania.lanch.rl.biz.event.mode.EventInfo;
import com.belrania.lanch.rl.share.widget.TextListAdapter;
import com.belrania.lanch.rl.share.widget.TextListFragment;

/**
 * All the events of one river: what, its type and date, and its state.
 */
public class EmListAllFragment extends TextListFragment<EventViewModel, EventInfo> {
    /**
     * Shared by requestTag and requestBusiness so that the request and the screen use one tag.
     */
    private static final String TAG_EVENTS = "TAG_EVENTS";

    public static EmListAllFragment createInstance(int riverId) {
        Bundle args = new Bundle();
        args.putInt("riverId", riverId);
        EmListAllFragment fragment = new EmListAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String requestTag() {
        return TAG_EVENTS;
    }

    @Override
    protected TextListAdapter<EventInfo> createAdapter() {
        return new TextListAdapter<>(getContext(),
                event -> new CharSequence[]{event.getTitle(), event.getEventType() + "  " + event.getReportTm(), event.getStatus()}, null);
    }

    @Override
    protected void requestBusiness() {
        viewModel.eventsOfRiver(TAG_EVENTS, requireArguments().getInt("riverId"));
    }
}
