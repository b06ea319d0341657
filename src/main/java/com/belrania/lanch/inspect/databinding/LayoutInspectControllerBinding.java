package com.belrania.lanch.inspect.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belrania.lanch.inspect.R;
import com.belrania.lanch.inspect.widget.CountdownButton;

/**
 * The binding of layout layout_inspect_controller (no variables).
 */
public class LayoutInspectControllerBinding extends ViewDataBinding {
    public final CountdownButton btnFinish;
    public final View btnLockScreen;
    public final View btnPause;
    public final View btnRecordQuestion;
    public final View btnResume;
    public final CountdownButton btnUnlockScreen;
    public final ConstraintLayout controllerPanel;

    public LayoutInspectControllerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.btnFinish = root.findViewById(R.id.btn_finish);
        this.btnLockScreen = root.findViewById(R.id.btn_lock_screen);
        this.btnPause = root.findViewById(R.id.btn_pause);
        this.btnRecordQuestion = root.findViewById(R.id.btn_record_question);
        this.btnResume = root.findViewById(R.id.btn_resume);
        this.btnUnlockScreen = root.findViewById(R.id.btn_unlock_screen);
        this.controllerPanel = (ConstraintLayout) root;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
