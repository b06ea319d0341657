/*
 * Wraps a RecyclerView item view, with an empty onBind hook, taking the adapter and position, for
 * subclasses to override, and access to the item view's context.
 */
package com.belrania.lanch.common.widget.recycler.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 基础的<code>ViewHolder</code>容器。
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 绑定数据时回调的方法
     *
     * @param adapter  RecyclerAdapter
     * @param position position
     */
    public void onBind(BaseRecyclerAdapter adapter, int position) {

    }

    public Context getContext() {
        return itemView.getContext();
    }

}
