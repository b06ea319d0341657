/*
 * Adds a view model to LonHFragment, of the class given as the subclass's type argument and
 * resolved through LonHViewMode.typeArgument. onCreate makes the view model, scoped to this
 * fragment. onActivityCreated, which follows view creation, then calls the two observer hooks,
 * where the subclass takes each tag's LiveData through registerSuccess and registerError.
 */
package com.belrania.develop.design.compat;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.belrania.develop.design.lifecycle.LonHViewMode;

/**
 * A fragment with the view model its type argument names; the subclass registers for the tags its
 * view model sends in observerSuccessData and observerErrorData.
 */
public abstract class LonHLifecycleFragment<T extends LonHViewMode> extends LonHFragment {
    protected T viewModel;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> type = LonHViewMode.typeArgument(getClass(), LonHLifecycleFragment.class);
        // ViewModelProvider returns the same instance for this fragment on later calls, so the
        // view model and its repository live until the fragment is finally removed.
        viewModel = (T) new ViewModelProvider(this).get((Class<LonHViewMode>) type);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        observerSuccessData();
        observerErrorData();
    }

    /**
     * Each tag maps to one LiveData in the repository, so registering the same tag twice gives the
     * same object.
     */
    protected <X> LiveData<X> registerSuccess(String tag, Class<X> type) {
        return viewModel.successData(tag);
    }

    protected <X> LiveData<X> registerError(String tag, Class<X> type) {
        return viewModel.failureData(tag);
    }

    protected abstract void observerSuccessData();

    protected void observerErrorData() {
    }
}
