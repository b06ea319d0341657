/*
 * Stand-in for the data-binding runtime's ViewDataBinding: the base of the binding classes the
 * data-binding compiler makes from a layout. It holds the root view; executePendingBindings()
 * writes the bound values into the views.
 */
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View mRoot;
    protected final DataBindingComponent mBindingComponent;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        this.mBindingComponent = bindingComponent;
        this.mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    public void executePendingBindings() {
        executeBindings();
    }

    protected abstract void executeBindings();

    public abstract boolean setVariable(int variableId, Object value);
}
