package com.belrania.lanch.inspect.module.track.service;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.belrania.develop.map.location.LhMapLocation;
import com.belrania.lanch.inspect.entity.InspectLocation;
import com.belrania.lanch.inspect.entity.InspectRecord;

/**
 * What the recording service tells its screens: the time, the record after each fix, and the
 * outcome of each pause, resume and finish.
 */
public class ServiceViewModel {
    final MutableLiveData<String> timer = new MutableLiveData<>();
    final MutableLiveData<InspectRecord> record = new MutableLiveData<>();
    final Event<InspectLocation> resume = new Event<>();
    final Event<InspectLocation> pause = new Event<>();
    final Event<String> finish = new Event<>();

    /** The first point of a track, from a map fix. */
    public static InspectLocation transToTrackLocation(LhMapLocation location) {
        return new InspectLocation(location.getLatitude(), location.getLongitude(), System.currentTimeMillis(), location.getAccuracy());
    }

    /** A value that reaches only the observers registered before it was set. */
    static class Event<T> extends MutableLiveData<T> {
        private int version;

        @Override
        public void setValue(T value) {
            version++;
            super.setValue(value);
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            int registered = version;
            super.observe(owner, value -> {
                if (version > registered) {
                    observer.onChanged(value);
                }
            });
        }
    }
}
