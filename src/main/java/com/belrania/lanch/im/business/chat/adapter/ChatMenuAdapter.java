/*
 * Shows the visible items of an appcompat MenuBuilder as a list of titles, one row per item, with
 * a divider above every row but the first.
 */
package com.belrania.lanch.im.business.chat.adapter;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

import com.belrania.lanch.common.widget.recycler.adapter.BaseRecyclerAdapter;
import com.belrania.lanch.common.widget.recycler.adapter.BaseViewHolder;
import com.belrania.lanch.im.R;

public class ChatMenuAdapter extends BaseRecyclerAdapter<MenuItemImpl, ChatMenuAdapter.VH> {
    private MenuBuilder mAdapterMenu;

    public ChatMenuAdapter(Context context, MenuBuilder menu) {
        // The base is built with no data and then given the items the menu reports as visible at
        // construction time; this adapter does not read the menu again later.
        super(context, null);
        mAdapterMenu = menu;
        setData(mAdapterMenu.getVisibleItems());
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(inflate(R.layout.im_list_chat_menu_item, parent));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        MenuItem item = getItem(position);
        holder.tvMenuTitle.setText(item.getTitle());
        // Hiding the divider at position 0 leaves lines only between rows, never above the first.
        holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    static class VH extends BaseViewHolder {
        TextView tvMenuTitle;
        View divider;

        public VH(View itemView) {
            super(itemView);
            tvMenuTitle = itemView.findViewById(R.id.tv_menu_title);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
