package com.belrania.lanch.inspect.module.main.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrania.lanch.inspect.R;
import com.belrania.lanch.inspect.module.sanming.attendance.AttendanceFragment;
import com.belrania.lanch.rl.share.Share;

/**
 * The patrol map page; in the Sanming project it carries the check-in.
 */
public class MainFragment extends InspectMainFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inspect_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (Share.getAccountManager().isSanMing() && getChildFragmentManager().findFragmentById(R.id.attendance_container) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.attendance_container, AttendanceFragment.newInstance()).commit();
        }
    }
}
