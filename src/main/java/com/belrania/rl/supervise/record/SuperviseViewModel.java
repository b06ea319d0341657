/*
 * Forwards a screen's record request, with its tag, unchanged to the SuperviseRepository that its
 * LonHViewMode base holds in mRepository.
 */
package com.belrania.rl.supervise.record;

import android.app.Application;

import com.belrania.develop.design.lifecycle.LonHViewMode;

public class SuperviseViewModel extends LonHViewMode<SuperviseRepository> {

    public SuperviseViewModel(Application application) {
        super(application);
    }

    public void recordsOfRiver(String tag, String riverId) {
        mRepository.recordsOfRiver(tag, riverId);
    }
}
