/*
 * Keeps its own list and sends the matching notify call after each change made through its
 * methods.
 */
package com.belrania.lanch.common.widget.recycler.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An adapter over a list it keeps; the changes through it redraw the list.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final Context mContext;
    /**
     * Holds its own copy: later changes to the caller's list do not show here.
     */
    private final List<T> mData = new ArrayList<>();

    public BaseRecyclerAdapter(Context context, List<? extends T> data) {
        this.mContext = context;
        if (data != null) {
            // A null list starts the adapter empty.
            mData.addAll(data);
        }
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public List<T> getData() {
        // The live list; edits through it send no notify call.
        return mData;
    }

    public void setData(Collection<? extends T> data) {
        mData.clear();
        // A null collection leaves the list empty.
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void add(T item) {
        mData.add(item);
        // Notifies the new last index: with 3 items, the added one is at 3.
        notifyItemInserted(mData.size() - 1);
    }

    public void remove(T item) {
        // Removes only the first item equal to this one; an absent item changes nothing.
        int index = mData.indexOf(item);
        if (index >= 0) {
            mData.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    protected View inflate(@LayoutRes int layout, ViewGroup parent) {
        // attachToRoot is false so RecyclerView adds the view itself, while the parent's layout
        // params still apply.
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }
}
