/*
 * Lets a screen drive a patrol recording and watch it: it reads the current location and record,
 * moves the recording through start, pause, resume and finish, stops the service, and registers
 * observers tied to a lifecycle owner for the timer text, record updates and the pause, resume and
 * finish outcomes.
 */
package com.belrania.lanch.inspect.module.track.service;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.belrania.lanch.inspect.entity.InspectLocation;
import com.belrania.lanch.inspect.entity.InspectRecord;

/**
 * The recording service as its screens use it (its binder).
 */
public interface OnInspectControl {
    InspectLocation getCurLocation();

    InspectRecord getInspectRecord();

    void startInspect(InspectRecord record);

    void pauseInspect();

    void resumeInspect();

    void finishInspect();

    void stopService();

    void registerTimerObserver(LifecycleOwner owner, Observer<String> observer);

    void registerLocationObserver(LifecycleOwner owner, Observer<InspectRecord> observer);

    void registerResumeObserver(LifecycleOwner owner, Observer<InspectLocation> observer);

    void registerPauseObserver(LifecycleOwner owner, Observer<InspectLocation> observer);

    void registerFinishObserver(LifecycleOwner owner, Observer<String> observer);
}
