/*
 * Supplies the three fixed home menu entries to a list-style view, each drawn as one TextView with
 * its icon on the left. The entries are built once in the constructor. getItem returns the
 * HomeFunction, so a click handler can read its tag.
 */
package com.belrania.lanch.rl.guard.module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrania.lanch.rl.guard.R;
import com.belrania.lanch.rl.guard.module.home.mode.HomeFunction;

import java.util.Arrays;
import java.util.List;

/**
 * The home menu: scan, share the app, settings.
 */
public class MenuAdapter extends BaseAdapter {
    private final Context context;
    private final List<HomeFunction> functions;

    public MenuAdapter(Context context) {
        this.context = context;
        // Arrays.asList gives a fixed-size list, so entries can't be added or removed later; the
        // order here is the display order.
        functions = Arrays.asList(
                new HomeFunction("扫一扫", R.mipmap.icon_rl_share_setting_scann, 0),
                new HomeFunction("分享", R.mipmap.icon_rl_share_setting_share, 1),
                new HomeFunction("设置", R.mipmap.icon_rl_home_menu_setting, 2));
    }

    @Override
    public int getCount() {
        return functions.size();
    }

    @Override
    public HomeFunction getItem(int position) {
        return functions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is. The layout's root must be a TextView, or this cast
        // fails.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.layout_home_menu_item, parent, false));
        HomeFunction function = functions.get(position);
        view.setText(function.getName());
        // Only the left drawable is set; the zeros leave the other sides without a drawable.
        view.setCompoundDrawablesWithIntrinsicBounds(function.getIcon(), 0, 0, 0);
        return view;
    }
}
