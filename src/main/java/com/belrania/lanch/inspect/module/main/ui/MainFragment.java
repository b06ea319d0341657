/*
 * Supplies the patrol map page's layout to InspectMainFragment, which holds the rest of the page's
 * behaviour.
 */
package com.belrania.lanch.inspect.module.main.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrania.lanch.inspect.R;

/**
 * The patrol map page.
 */
public class MainFragment extends InspectMainFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inspect_main, container, false);
    }
}
