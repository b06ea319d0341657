/*
 * Lays out one child per adapter tab in a horizontal, centred row and marks one of them as
 * current. setCurrentItem sets each child's selected state and asks for a redraw. dispatchDraw
 * then paints the scroll bar into the current child's bounds before the children are drawn, so the
 * mark sits underneath them. setAdapter rebuilds the children and fits the remembered index into
 * the new range.
 */
package com.belrania.lanch.rl.share.widget.rotation.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.belrania.lanch.rl.share.widget.rotation.indicator.slidebar.ScrollBar;

/**
 * The indicator as a centred row of the adapter's tab views, the selected one marked by the
 * scroll bar drawn behind it.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {
    private ScrollBar scrollBar;
    private int currentItem;
    private final Rect tabBounds = new Rect();

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setWillNotDraw(false);
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setAdapter(BannerComponent.IndicatorViewPagerAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getViewForTab(i, null, this));
        }
        // The old index is clamped to the new count. With 3 tabs an index of 5 becomes min(5, 2) =
        // 2; with no tabs, max(0, -1) gives 0.
        setCurrentItem(Math.min(currentItem, Math.max(0, adapter.getCount() - 1)));
    }

    @Override
    public void setCurrentItem(int item) {
        currentItem = item;
        for (int i = 0; i < getChildCount(); i++) {
            // Only the child at item is selected, so an index past the last child leaves no tab
            // selected.
            getChildAt(i).setSelected(i == item);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // This skips the mark when no bar is set, or when the index has no child, as after an
        // empty adapter leaves index 0.
        if (scrollBar != null && currentItem < getChildCount()) {
            View tab = getChildAt(currentItem);
            tabBounds.set(tab.getLeft(), tab.getTop(), tab.getRight(), tab.getBottom());
            scrollBar.draw(canvas, tabBounds);
        }
        // The children are drawn after the bar, which puts the tabs over the mark.
        super.dispatchDraw(canvas);
    }
}
