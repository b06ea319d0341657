package com.belrania.lanch.rl.share.base;

import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.belrania.develop.design.lifecycle.LonHViewMode;

/**
 * A screen with the view model its type argument names; the subclass registers for the tags its
 * view model sends in observerSuccessData and observerErrorData, which run in onCreate.
 */
public abstract class BaseLifecycleActivity<T extends LonHViewMode> extends BaseActivity {
    protected T viewModel;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> type = LonHViewMode.typeArgument(getClass(), BaseLifecycleActivity.class);
        viewModel = (T) new ViewModelProvider(this).get((Class<LonHViewMode>) type);
        observerSuccessData();
        observerErrorData();
    }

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
