/*
 * A fragment base for the IM module that overrides every LonHFragment hook shown here with an
 * empty body and returns 0 for both layout ids.
 */
package com.belrania.lanch.im.business;

import android.os.Bundle;

import com.belrania.develop.design.compat.LonHFragment;

public class ImBaseFragment extends LonHFragment {
    @Override
    protected int contentResId() {
        return 0;
    }

    @Override
    protected int fragmentLayoutId() {
        return 0;
    }

    @Override
    protected void initContentLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void requestBusiness() {

    }
}
