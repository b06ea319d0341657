/*
 * showLoading switches between the spinner and all other children.
 */
package com.belrania.lanch.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A frame over its content that shows a spinner while that content loads.
 */
public class MultipleStatusView extends FrameLayout {
    private final ProgressBar progressBar;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        // Added in the constructor, so children inflated from a layout come after it in child
        // order.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showLoading(boolean show) {
        progressBar.setVisibility(show ? VISIBLE : GONE);
        // Moves the spinner to the end of the child list, so it draws above children added after
        // the constructor.
        progressBar.bringToFront();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != progressBar) {
                // INVISIBLE keeps the content's layout space, so nothing shifts; hiding the
                // spinner sets every other child VISIBLE, whatever it was before.
                child.setVisibility(show ? INVISIBLE : VISIBLE);
            }
        }
    }
}
