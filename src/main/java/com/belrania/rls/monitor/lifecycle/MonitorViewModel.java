/*
 * Passes the two monitoring requests straight to MonitorRepository with the caller's tag and
 * arguments: point lists for MonitoringActivity and camera lists for VideoMonitorActivity.
 */
package com.belrania.rls.monitor.lifecycle;

import android.app.Application;

import com.belrania.develop.design.lifecycle.LonHViewMode;

public class MonitorViewModel extends LonHViewMode<MonitorRepository> {

    public MonitorViewModel(Application application) {
        super(application);
    }

    public void pointsOfRiver(String tag, String riverId) {
        mRepository.pointsOfRiver(tag, riverId);
    }

    public void cameras(String tag, String moduleId, String adcd, String riverId) {
        mRepository.cameras(tag, moduleId, adcd, riverId);
    }
}
