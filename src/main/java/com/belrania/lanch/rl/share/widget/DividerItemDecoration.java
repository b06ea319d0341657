/*
 * Draws RecyclerView dividers using the theme's android listDivider drawable, or one given to
 * setDrawable. The HORIZONTAL flag draws a strip beneath each visible child, and the VERTICAL flag
 * draws a strip to the right of each child except the last grid column. getItemOffsets reserves
 * room for the strips and onDraw paints them, both reading the orientation bit mask through
 * needsHorizontalDecoration and needsVerticalDecoration. Child margins from
 * RecyclerView.LayoutParams are added so strips sit outside each child's margin box. In a grid the
 * side insets are split across spans so every cell shrinks by the same total.
 */
package com.belrania.lanch.rl.share.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 分割线装饰者，提供通用标准的RecyclerView列表分割线，支持各种Layout并考虑了View自身的Margin
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = "DividerItemDecoration";

    public static final int HORIZONTAL = 0x01;
    public static final int VERTICAL = 0x02;
    /**
     * Equals HORIZONTAL | VERTICAL, so both bit tests below pass for it.
     */
    public static final int BOTH = 0x03;

    /**
     * Holds a single attribute, so the resolved drawable is read at index 0 of the TypedArray.
     */
    private static final int[] LIST_DIVIDER_ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable mDrawable;
    private int mOrientation;

    public DividerItemDecoration(Context context) {
        this(context, BOTH);
    }

    public DividerItemDecoration(Context context, int orientation) {
        TypedArray typedArray = context.obtainStyledAttributes(LIST_DIVIDER_ATTRS);
        mDrawable = typedArray.getDrawable(0);
        // The drawable is fetched before recycle because the TypedArray must not be read once it
        // is recycled.
        typedArray.recycle();

        setOrientation(orientation);
    }

    public void setDrawable(Drawable drawable) {
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        mDrawable = drawable;
    }

    public void setOrientation(int orientation) {
        // Not validated: a value with neither bit set, such as 0, turns off both drawing and
        // insets.
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontalDecorations(c, parent);
        drawVerticalDecorations(c, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Left and right insets follow the vertical flag, and top and bottom follow the horizontal
        // flag.
        if (needsHorizontalDecoration() || needsVerticalDecoration()) {
            setOffsetAlongMainAxis(outRect, view, parent);
            setOffsetAlongCrossAxis(outRect, view, parent);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    private void setOffsetAlongCrossAxis(Rect outRect, View view, RecyclerView parent) {
        if (!needsHorizontalDecoration()) {
            outRect.top = 0;
            outRect.bottom = 0;
            return;
        }
        final int pos = parent.getChildAdapterPosition(view);
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final int spanCount = gridLayoutManager.getSpanCount();
            // Items in the first row, adapter positions 0 to spanCount-1, get no top inset and
            // keep their top and bottom as they were. Every later row gets the drawable's height
            // above it, so with 3 spans position 3 is the first to get it.
            if (pos >= spanCount) {
                outRect.top = mDrawable.getIntrinsicHeight();
                outRect.bottom = 0;
            }
        } else {
            // In a plain list only the first item goes without a top inset.
            if (pos > 0) {
                outRect.top = mDrawable.getIntrinsicHeight();
            }
            outRect.bottom = 0;
        }
    }

    private void setOffsetAlongMainAxis(Rect outRect, View view, RecyclerView parent) {
        if (!needsVerticalDecoration()) {
            outRect.left = 0;
            outRect.right = 0;
            return;
        }

        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        final int intrinsicWidth = mDrawable.getIntrinsicWidth();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();

            final int spanIndex = params.getSpanIndex();
            final int spanCount = gridLayoutManager.getSpanCount();

            // Cell i gives up i*w/n on the left and the rest of its share on the right, so each
            // cell loses w*(n-1)/n and neighbours together leave a gap of w. With w 6 and 3 spans,
            // the insets are (0,4), (2,2) and (4,0).
            outRect.left = spanIndex * intrinsicWidth / spanCount;
            outRect.right = intrinsicWidth - (spanIndex + 1) * intrinsicWidth / spanCount;
        } else {
            final int pos = parent.getChildAdapterPosition(view);

            // Without an adapter, left and right stay unchanged. Otherwise the width is split by
            // adapter position over the item count: width 6 with 2 items gives position 0 (0,3)
            // and position 1 (3,0).
            if (parent.getAdapter() != null) {
                final int itemCount = parent.getAdapter().getItemCount();
                outRect.left = pos * intrinsicWidth / itemCount;
                outRect.right = intrinsicWidth - (pos + 1) * intrinsicWidth / itemCount;
            }
        }
    }

    private void drawVerticalDecorations(Canvas c, RecyclerView parent) {
        if (!needsVerticalDecoration()) {
            return;
        }

        // Only attached children are visited, so only on-screen items are drawn.
        final int parentChildCount = parent.getChildCount();
        for (int i = 0; i < parentChildCount; i++) {
            final View childView = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childView.getLayoutParams();

            if (isVerticalDraw(childView, parent)) {
                // The strip starts past the child's right margin and covers its height plus its
                // top and bottom margins.
                final int left = childView.getRight() + params.rightMargin;
                final int right = left + mDrawable.getIntrinsicWidth();

                final int top = childView.getTop() - params.topMargin;
                final int bottom = childView.getBottom() + params.bottomMargin;

                mDrawable.setBounds(left, top, right, bottom);
                mDrawable.draw(c);
            }
        }
    }

    /**
     * 竖直方向是否需要绘制
     */
    private boolean isVerticalDraw(View childView, RecyclerView parent) {
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        final RecyclerView.LayoutParams childLayoutParams = (RecyclerView.LayoutParams) childView.getLayoutParams();

        boolean draw = true;
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) childLayoutParams;
            int index = layoutParams.getSpanIndex();
            int spanCount = gridLayoutManager.getSpanCount();
            // In a grid the last column, spanIndex spanCount-1, gets no right divider; with 3
            // spans indices 0 and 1 draw and 2 does not. Other layout managers draw one for every
            // child.
            draw = index < spanCount - 1;
        }

        return draw;
    }

    private void drawHorizontalDecorations(Canvas c, RecyclerView parent) {
        if (!needsHorizontalDecoration()) {
            return;
        }

        // Strips are clipped to the parent's inner right edge, inside its right padding.
        final int parentRight = parent.getWidth() - parent.getPaddingRight();
        final int parentChildCount = parent.getChildCount();
        for (int i = 0; i < parentChildCount; i++) {
            View childView = parent.getChildAt(i);
            final RecyclerView.LayoutParams childLayoutParams = (RecyclerView.LayoutParams) childView.getLayoutParams();

            final int top = childView.getBottom() + childLayoutParams.bottomMargin;
            final int bottom = top + mDrawable.getIntrinsicHeight();

            // Widened by the drawable width to cover the crossing with a vertical divider on the
            // child's right, but never past parentRight.
            final int right = Math.min(childView.getRight() + childLayoutParams.rightMargin
                    + mDrawable.getIntrinsicWidth(), parentRight);
            final int left = childView.getLeft() - childLayoutParams.leftMargin;

            mDrawable.setBounds(left, top, right, bottom);
            mDrawable.draw(c);
        }
    }

    private boolean needsHorizontalDecoration() {
        // Bit test: BOTH (0x03) passes this and the vertical check, HORIZONTAL (0x01) passes only
        // this one.
        return (mOrientation & HORIZONTAL) > 0;
    }

    private boolean needsVerticalDecoration() {
        return (mOrientation & VERTICAL) > 0;
    }
}
