/*
 * Adds the check-in page below the parent's patrol track page.
 */
package com.belrania.lanch.inspect.module.sanming;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrania.lanch.inspect.R;
import com.belrania.lanch.inspect.module.sanming.attendance.AttendanceFragment;
import com.belrania.lanch.inspect.module.track.ui.InspectFragment;

/**
 * The Sanming track page: the patrol's track with the check-in at the rivers on the way.
 */
public class SanMingInspectFragment extends InspectFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Child fragments are restored after a recreation, so the check-in page is added only when
        // the container is empty, which avoids a second copy.
        if (getChildFragmentManager().findFragmentById(R.id.attendance_container) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.attendance_container, AttendanceFragment.newInstance()).commit();
        }
    }
}
