package com.belrania.lanch.rl.share.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrania.lanch.common.widget.recycler.adapter.BaseRecyclerAdapter;
import com.belrania.lanch.rl.share.R;

/**
 * The rows of the plain list pages: a title, a line under it and a date or state on the right,
 * each made from the item by the page; an empty text hides its view.
 */
public class TextListAdapter<T> extends BaseRecyclerAdapter<T, TextListAdapter.Holder> {

    public interface Binder<T> {
        /**
         * @return the title, the line under it and the right-hand text of the item
         */
        CharSequence[] texts(T item);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T item);
    }

    private final Binder<T> binder;
    private final OnItemClickListener<T> listener;

    public TextListAdapter(Context context, Binder<T> binder, OnItemClickListener<T> listener) {
        super(context, null);
        this.binder = binder;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(inflate(R.layout.layout_rl_share_text_item, parent));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        T item = getItem(position);
        CharSequence[] texts = binder.texts(item);
        TextView[] views = {holder.tvTitle, holder.tvDesc, holder.tvDate};
        for (int i = 0; i < views.length; i++) {
            CharSequence text = i < texts.length ? texts[i] : null;
            views[i].setText(text);
            views[i].setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        holder.itemView.setOnClickListener(listener == null ? null : v -> listener.onItemClick(item));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvTitle, tvDesc, tvDate;

        Holder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvDate = itemView.findViewById(R.id.tv_date);
        }
    }
}
