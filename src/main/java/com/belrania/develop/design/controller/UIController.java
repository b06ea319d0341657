/*
 * Swaps a content view for a generated state view holding a spinner and a text line. The state
 * view is built on the first showLoading, showFailure or showEmpty and is inserted into the
 * original view's parent right after it. From then on each state call only toggles the visibility
 * of the two views. A tap on the state view calls the listener's onReload, but only while the
 * spinner is hidden.
 */
package com.belrania.develop.design.controller;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows the loading, failure or empty state of a piece of screen in the place of its original
 * view; a tap on the failure state asks the listener to load again.
 */
public class UIController {
    public interface OnControllerListener {
        void onReload();
    }

    private final View originalView;
    private final OnControllerListener listener;
    /**
     * Built lazily in showState and reused; null until a state is first shown.
     */
    private LinearLayout stateView;
    private ProgressBar progressBar;
    private TextView messageView;

    private UIController(View originalView, OnControllerListener listener) {
        this.originalView = originalView;
        this.listener = listener;
    }

    public void showLoading() {
        showState(true, "加载中...");
    }

    public void showContent() {
        if (stateView != null) {
            stateView.setVisibility(View.GONE);
        }
        originalView.setVisibility(View.VISIBLE);
    }

    public void showFailure(String msg) {
        // Null or empty messages fall back to the fixed default text; the same rule applies in
        // showEmpty.
        showState(false, msg == null || msg.isEmpty() ? "加载失败，点击重试" : msg);
    }

    public void showEmpty(String msg) {
        showState(false, msg == null || msg.isEmpty() ? "暂无数据" : msg);
    }

    /**
     * True for each of the loading, failure and empty states, since they share the one state view.
     */
    public boolean isShowingState() {
        return stateView != null && stateView.getVisibility() == View.VISIBLE;
    }

    private void showState(boolean loading, String msg) {
        // Read before the state view exists because the insertion needs it; a view without a
        // parent gets a state view that is never attached.
        ViewGroup parent = (ViewGroup) originalView.getParent();
        if (stateView == null) {
            Context context = originalView.getContext();
            stateView = new LinearLayout(context);
            stateView.setOrientation(LinearLayout.VERTICAL);
            stateView.setGravity(Gravity.CENTER);
            stateView.setClickable(true);
            // Only failure and empty states hide the spinner, so a tap during loading does
            // nothing.
            stateView.setOnClickListener(v -> {
                if (progressBar.getVisibility() != View.VISIBLE && listener != null) {
                    listener.onReload();
                }
            });
            progressBar = new ProgressBar(context);
            messageView = new TextView(context);
            messageView.setTextColor(Color.GRAY);
            messageView.setGravity(Gravity.CENTER);
            stateView.addView(progressBar);
            stateView.addView(messageView);
            if (parent != null) {
                // Index + 1 places the state view directly after the original, and the copied
                // layout params make it take the same place in the parent.
                parent.addView(stateView, parent.indexOfChild(originalView) + 1, copy(parent, originalView.getLayoutParams()));
            }
        }
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        messageView.setText(msg);
        stateView.setVisibility(View.VISIBLE);
        // The original is hidden with GONE, so the state view can take over its space in the
        // layout.
        originalView.setVisibility(View.GONE);
    }

    /**
     * With no params the state view fills the parent in both directions.
     */
    private static ViewGroup.LayoutParams copy(ViewGroup parent, ViewGroup.LayoutParams params) {
        if (params == null) {
            return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        try {
            // Uses the params class's copy constructor, so a subclass such as
            // LinearLayout.LayoutParams keeps its margins and weight.
            return params.getClass().getConstructor(params.getClass()).newInstance(params);
        } catch (ReflectiveOperationException e) {
            // Classes without such a constructor fall back to base params, which keep only the
            // width and height.
            return new ViewGroup.LayoutParams(params);
        }
    }

    public static class Builder {
        private View originalView;
        private OnControllerListener listener;

        public static Builder create() {
            return new Builder();
        }

        public Builder setOriginalView(View view) {
            this.originalView = view;
            return this;
        }

        public Builder setControllerListener(OnControllerListener listener) {
            this.listener = listener;
            return this;
        }

        public UIController build() {
            return new UIController(originalView, listener);
        }
    }
}
