/*
 * Lays out tab items side by side at equal widths and tracks which one is current. Callers chain
 * addItem, setListener and setActivity, then call update, which rebuilds all child views from the
 * items. Items added later appear only after another update. A selection, by tap or by
 * setCurrentItem, first lets the listener veto it, then stores the index, restyles every tab and
 * reports the pick. The current index survives update, so rebuilding keeps the highlight.
 */
package com.belrania.lanch.rl.share.widget.navigation;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belrania.lanch.rl.share.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The bar of the main screen's tabs. Items are added, then {@link #update()} builds their views; a
 * tap on an item or {@link #setCurrentItem(int)} asks the listener first, then makes it current.
 */
public class BottomNavigationView extends LinearLayout {

    private final List<NavigationItem> items = new ArrayList<>();
    private OnBottomNavigationViewListener listener;
    private Activity activity;
    /**
     * -1 means no item is current, so every tab shows its normal icon until the first selection.
     */
    private int current = -1;

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomNavigationView addItem(NavigationItem item) {
        items.add(item);
        return this;
    }

    public BottomNavigationView setListener(OnBottomNavigationViewListener listener) {
        this.listener = listener;
        return this;
    }

    public BottomNavigationView setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Builds one view per item, inflated in the activity's theme when one was given.
     */
    public void update() {
        removeAllViews();
        // When an activity is set, it is the inflater's context, so its theme applies; otherwise
        // the view's own context is used.
        LayoutInflater inflater = LayoutInflater.from(activity != null ? activity : getContext());
        for (int i = 0; i < items.size(); i++) {
            NavigationItem item = items.get(i);
            View view = inflater.inflate(R.layout.layout_rl_share_navigation_item, this, false);
            ((TextView) view.findViewById(R.id.tv_navigation_title)).setText(item.title);
            if (item.badge != null) {
                // Attaching points the badge at the newly built view and repaints its count there.
                item.badge.attach(view.findViewById(R.id.tv_navigation_badge));
            }
            // Copied into an effectively final local so that each click lambda keeps its own
            // index.
            int position = i;
            view.setOnClickListener(v -> setCurrentItem(position));
            // Zero width with weight 1 shares the bar equally; four items each take a quarter.
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        showCurrent();
    }

    public void setCurrentItem(int position) {
        // Out-of-range positions, including any position before items exist, are ignored without
        // asking the listener.
        if (position < 0 || position >= items.size()) {
            return;
        }
        // A veto leaves both the index and the styling unchanged, and onHoverNavigationItem is not
        // called.
        if (listener != null && listener.onPreHoverNavigationItem(position)) {
            return;
        }
        current = position;
        showCurrent();
        if (listener != null) {
            // Called on every accepted selection, even when the same item is picked again.
            listener.onHoverNavigationItem(position, items.get(position));
        }
    }

    private void showCurrent() {
        // Bounded by both counts, so items added since the last update stay unstyled until update
        // runs.
        for (int i = 0; i < getChildCount() && i < items.size(); i++) {
            NavigationItem item = items.get(i);
            View view = getChildAt(i);
            boolean hover = i == current;
            view.setSelected(hover);
            ((ImageView) view.findViewById(R.id.img_navigation_icon)).setImageResource(hover ? item.hoverIcon : item.icon);
            ((TextView) view.findViewById(R.id.tv_navigation_title)).setTextColor(
                    ContextCompat.getColor(getContext(), hover ? R.color.color_rl_primary : R.color.color_rl_text_light));
        }
    }
}
