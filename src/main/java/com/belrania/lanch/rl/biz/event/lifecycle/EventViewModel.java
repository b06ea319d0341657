/*
 * Passes event requests unchanged to mRepository, an EventRepository. Results come back through
 * that repository's tagged sends.
 */
package com.belrania.lanch.rl.biz.event.lifecycle;

import android.app.Application;

import com.belrania.develop.design.lifecycle.LonHViewMode;

public class EventViewModel extends LonHViewMode<EventRepository> {

    public EventViewModel(Application application) {
        super(application);
    }

    public void eventsOfRiver(String tag, int riverId) {
        mRepository.eventsOfRiver(tag, riverId);
    }
}
