/*
 * Gives a fragment a fixed life cycle for loading its content: onCreateView inflates the
 * subclass's layout, puts a UIController over the content view and then calls initContentLayout.
 * After that, startLoading shows the loading state and calls requestBusiness. The subclass ends
 * the load with loadedSuccess or loadedFailure, and a tap on the failure state comes back through
 * onReload to startLoading.
 */
package com.belrania.develop.design.compat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrania.develop.design.controller.UIController;

/**
 * A fragment that inflates its own layout, lets the subclass set it up and shows the loading
 * state of its content view ({@link #contentResId()}, 0 for none) while it loads.
 */
public abstract class LonHFragment extends Fragment implements UIController.OnControllerListener {
    private View rootView;
    /**
     * Null when contentResId is 0 or its id is not found in the layout, so every state call below
     * checks it first.
     */
    protected UIController controller;

    protected abstract int fragmentLayoutId();

    protected abstract int contentResId();

    protected abstract void initContentLayout(Bundle savedInstanceState);

    protected void requestBusiness() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id of 0 gives the fragment no view at all, and initContentLayout is then never
        // called.
        if (fragmentLayoutId() == 0) {
            return null;
        }
        rootView = inflater.inflate(fragmentLayoutId(), container, false);
        View content = contentResId() == 0 ? null : rootView.findViewById(contentResId());
        // When the content id is the root's own id, the content has no parent for UIController to
        // put its state view beside, so the root is wrapped in a FrameLayout and the frame becomes
        // the returned view.
        if (content == rootView) {
            FrameLayout frame = new FrameLayout(inflater.getContext());
            frame.addView(rootView);
            rootView = frame;
        }
        if (content != null) {
            controller = UIController.Builder.create().setControllerListener(this).setOriginalView(content).build();
        }
        // Runs before the view is returned, while getView() is still null; findViewById below
        // falls back to rootView so lookups work here.
        initContentLayout(savedInstanceState);
        return rootView;
    }

    public <V extends View> V findViewById(int id) {
        // Prefers the attached view and uses the freshly inflated root until the fragment has one.
        View view = getView() != null ? getView() : rootView;
        return view == null ? null : view.findViewById(id);
    }

    /**
     * Shows loading first and then calls requestBusiness, so a result that arrives at once still
     * replaces the loading state.
     */
    public void startLoading() {
        if (controller != null) {
            controller.showLoading();
        }
        requestBusiness();
    }

    public void loadedSuccess() {
        if (controller != null) {
            controller.showContent();
        }
    }

    public void loadedFailure(String msg) {
        if (controller != null) {
            controller.showFailure(msg);
        }
    }

    /**
     * Called by the controller when the failure or empty state is tapped; the whole load runs
     * again.
     */
    @Override
    public void onReload() {
        startLoading();
    }
}
