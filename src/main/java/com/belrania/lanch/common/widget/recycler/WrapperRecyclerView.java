/*
 * Gives each child a click listener as it attaches, and reports clicks with the position the child
 * has at the moment of the click. The adapter reported is the inner BaseRecyclerAdapter when a
 * WrapperRecycleListAdapter is set.
 */
package com.belrania.lanch.common.widget.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.common.widget.recycler.adapter.BaseRecyclerAdapter;
import com.belrania.lanch.common.widget.recycler.adapter.WrapperRecycleListAdapter;

/**
 * A RecyclerView that reports taps on its rows with the adapter that holds them.
 */
public class WrapperRecyclerView extends RecyclerView {
    public interface OnItemClickListener {
        void onItemClick(BaseRecyclerAdapter adapter, int position, long id);
    }

    private OnItemClickListener listener;

    public WrapperRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public WrapperRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // Replaces any click listener set on the row view before it attached.
                view.setOnClickListener(v -> {
                    int position = getChildAdapterPosition(v);
                    // NO_POSITION, for a row being removed or not yet laid out, produces no
                    // callback.
                    if (listener != null && position != NO_POSITION) {
                        // getChildItemId gives NO_ID unless the adapter has stable ids.
                        listener.onItemClick(adapter(), position, getChildItemId(v));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private BaseRecyclerAdapter adapter() {
        Adapter adapter = getAdapter();
        if (adapter instanceof WrapperRecycleListAdapter) {
            return ((WrapperRecycleListAdapter) adapter).getWrapperAdapter();
        }
        // Any adapter that is neither wrapper nor BaseRecyclerAdapter throws ClassCastException
        // here.
        return (BaseRecyclerAdapter) adapter;
    }
}
