/*
 * Exposes check-in and river lookup to the UI by passing every argument unchanged to the
 * repository held by the base class. Results return through the repository's tag-based success and
 * failure reporting.
 */
package com.belrania.lanch.inspect.module.sanming.attendance.lifecycle;

import android.app.Application;

import com.belrania.develop.design.lifecycle.LonHViewMode;
import com.belrania.develop.map.location.LhMapLocation;
import com.belrania.develop.map.mode.WgsLocation;
import com.belrania.lanch.inspect.entity.AttendanceRiver;

import java.util.List;

/**
 * 打卡 viewModel
 */
public class AttendanceViewModel extends LonHViewMode<AttendanceRepository> {
    public AttendanceViewModel(Application application) {
        super(application);
    }

    /**
     * The tag given here is the key the result is reported under, so the caller should watch for
     * that same tag.
     */
    public void attendance(String tag,
                           String imagePath,
                           List<AttendanceRiver> item,
                           LhMapLocation locationInfo, String gjjId) {
        mRepository.attendance(tag, imagePath, item, locationInfo, gjjId);
    }

    public void getAttendanceRiver(String tag, WgsLocation userLocation, int distance) {
        mRepository.getAttendanceRiver(tag, userLocation, distance);
    }
}
