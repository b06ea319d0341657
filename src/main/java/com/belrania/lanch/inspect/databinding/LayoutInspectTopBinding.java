package com.belrania.lanch.inspect.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belrania.lanch.inspect.R;
import com.belrania.lanch.inspect.widget.LabelView;

/**
 * The binding of layout layout_inspect_top (no variables).
 */
public class LayoutInspectTopBinding extends ViewDataBinding {
    public final LabelView lDistance;
    public final LabelView lQuestion;
    public final LabelView lTime;
    public final TextView tvGpsState;

    public LayoutInspectTopBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.lDistance = root.findViewById(R.id.l_distance);
        this.lQuestion = root.findViewById(R.id.l_question);
        this.lTime = root.findViewById(R.id.l_time);
        this.tvGpsState = root.findViewById(R.id.tv_gps_state);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
