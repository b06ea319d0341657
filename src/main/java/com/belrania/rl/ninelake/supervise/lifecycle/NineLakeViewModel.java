/*
 * Forwards a screen's task request, tag included, unchanged to the NineLakeRepository that its
 * LonHViewMode base holds in mRepository.
 */
package com.belrania.rl.ninelake.supervise.lifecycle;

import android.app.Application;

import com.belrania.develop.design.lifecycle.LonHViewMode;

public class NineLakeViewModel extends LonHViewMode<NineLakeRepository> {

    public NineLakeViewModel(Application application) {
        super(application);
    }

    public void tasksOfRiver(String tag, String riverId) {
        mRepository.tasksOfRiver(tag, riverId);
    }
}
