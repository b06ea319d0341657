package com.belrania.lanch.inspect.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belrania.lanch.inspect.R;

/**
 * The binding of layout fragment_inspect (no variables), with those of its two included panels.
 */
public class FragmentInspectBinding extends ViewDataBinding {
    public final LayoutInspectControllerBinding controllerPanel;
    public final Toolbar toolbar;
    public final LayoutInspectTopBinding topPanel;
    public final ImageView tvGpsState;

    public FragmentInspectBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.controllerPanel = new LayoutInspectControllerBinding(bindingComponent, root.findViewById(R.id.controller_panel));
        this.toolbar = root.findViewById(R.id.toolbar);
        this.topPanel = new LayoutInspectTopBinding(bindingComponent, root.findViewById(R.id.top_panel));
        this.tvGpsState = root.findViewById(R.id.tv_gps_state);
    }

    @Override
    protected void executeBindings() {
        topPanel.executePendingBindings();
        controllerPanel.executePendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
