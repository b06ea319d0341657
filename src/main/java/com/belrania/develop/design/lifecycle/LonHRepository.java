/*
 * Holds two tag-to-LiveData maps per repository, one for successes and one for failures.
 * Subclasses send results with sendSuccess and sendFailure, and view models fetch the matching
 * LiveData with successData and failureData. Both sides go through liveData, which creates the
 * entry on first use, so either side may come first. Subscriptions are added to one
 * CompositeDisposable, which clear disposes.
 */
package com.belrania.develop.design.lifecycle;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A repository sends its results by tag; the screens register for a tag and get what is sent
 * under it, the successes and the failures apart.
 */
public class LonHRepository {
    /**
     * Emptied by clear, which LonHViewMode calls from onCleared.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * One LiveData per tag; the same tag in the failure map is a separate object.
     */
    private final Map<String, MutableLiveData<Object>> successes = new HashMap<>();
    private final Map<String, MutableLiveData<Object>> failures = new HashMap<>();

    public LonHRepository() {
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    protected void sendSuccess(String tag, Object data) {
        send(liveData(successes, tag), data);
    }

    /**
     * Failures carry only their message string.
     */
    protected void sendFailure(String tag, String msg) {
        send(liveData(failures, tag), msg);
    }

    @SuppressWarnings("unchecked")
    public <T> LiveData<T> successData(String tag) {
        return (LiveData<T>) liveData(successes, tag);
    }

    @SuppressWarnings("unchecked")
    public <T> LiveData<T> failureData(String tag) {
        return (LiveData<T>) liveData(failures, tag);
    }

    public void clear() {
        disposables.clear();
    }

    /**
     * Static and synchronized, so it locks on the class; sends from background threads and
     * registrations from the main thread never create two LiveData for one tag.
     */
    private static synchronized MutableLiveData<Object> liveData(Map<String, MutableLiveData<Object>> map, String tag) {
        MutableLiveData<Object> data = map.get(tag);
        if (data == null) {
            data = new MutableLiveData<>();
            map.put(tag, data);
        }
        return data;
    }

    private static void send(MutableLiveData<Object> data, Object value) {
        // On the main thread the value is set at once. From any other thread postValue delivers it
        // later on the main thread, and of several posts made before delivery only the last
        // arrives.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(value);
        } else {
            data.postValue(value);
        }
    }
}
