/*
 * Detects single taps on a RecyclerView with a GestureDetector and reports the adapter position
 * and view of the tapped row. It only watches touches and never takes them over.
 */
package com.belrania.model.near.util;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a tap on a row of the RecyclerView it is added to.
 */
public abstract class ItemClickListener extends RecyclerView.SimpleOnItemTouchListener {
    /**
     * Made on the first touch, bound to that RecyclerView and its context, so one instance serves
     * one list.
     */
    private GestureDetector gestureDetector;

    public abstract void onItemClick(int position, View view);

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    View child = rv.findChildViewUnder(event.getX(), event.getY());
                    // A row being removed or not yet laid out has no adapter position and is
                    // ignored.
                    int position = child == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(child);
                    if (position == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    onItemClick(position, child);
                    return true;
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        // Returning false leaves the touch to the rows and to scrolling.
        return false;
    }
}
