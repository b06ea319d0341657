/*
 * Runs a patrol recording as a started service that screens control through its binder.
 * startInspect adopts or creates the record, registers GPS updates and a one-second ticker; fixes
 * are appended to the record's last part and the distance grows, while the ticker adds time, both
 * only in the recording state. Pause and resume switch that state, and resume opens a new part.
 * Finish stores the record and uploads it on a background thread. Every change is saved to the
 * database and published through LiveData that bound screens observe.
 */
package com.belrania.lanch.inspect.module.track.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.belrania.lanch.inspect.db.DaoHelper;
import com.belrania.lanch.inspect.entity.InspectLocation;
import com.belrania.lanch.inspect.entity.InspectRecord;
import com.belrania.lanch.inspect.entity.LocationPart;
import com.belrania.lanch.inspect.repository.UpdateInspectRepository;
import com.belrania.lanch.inspect.util.GpsUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Records a patrol: the GPS fixes go into the record's current part, the distance and time add
 * up, and the record is kept in the patrol database after each change. It keeps running while
 * started, whether a screen is bound or not.
 */
public class InspectService extends Service {
    /**
     * One second, used as the ticker period, the duration added per tick and the minimum GPS
     * update interval.
     */
    private static final long TICK = 1000;
    private final ServiceViewModel viewModel = new ServiceViewModel();
    /**
     * GPS callbacks, the ticker and the upload result all run on the main thread, which LiveData's
     * setValue requires.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationManager locationManager;
    private InspectRecord record;
    /**
     * Last fix received, updated even while paused; pause and resume use it as their point.
     */
    private InspectLocation curLocation;

    public static void startService(Context context) {
        context.startService(new Intent(context, InspectService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new InspectBinder();
    }

    @Override
    public void onDestroy() {
        stopRecording();
        super.onDestroy();
    }

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // The ticker keeps running while paused but adds time only while recording.
            if (record.getState() == InspectRecord.STATE_RECORDING) {
                record.setDuration(record.getDuration() + TICK);
                viewModel.timer.setValue(time(record.getDuration()));
            }
            handler.postDelayed(this, TICK);
        }
    };

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(new InspectLocation(location.getLatitude(), location.getLongitude(), location.getTime(), location.getAccuracy()));
        }
    };

    /**
     * Turns milliseconds into hh:mm:ss; for example 3,725,000 ms is 3725 s, shown as 01:02:05.
     */
    private static String time(long duration) {
        long seconds = duration / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private void onFix(InspectLocation fix) {
        curLocation = fix;
        // While paused, fixes only update curLocation and are not stored.
        if (record.getState() == InspectRecord.STATE_RECORDING) {
            // Points go into the newest part; resume starts a new one, so the distance between the
            // pause point and the resume point is never added.
            List<InspectLocation> points = record.getParts().get(record.getParts().size() - 1).getLocations();
            if (!points.isEmpty()) {
                InspectLocation last = points.get(points.size() - 1);
                float[] distance = new float[1];
                // Adds the metres from the previous point of the same part; the first point of a
                // part adds nothing.
                Location.distanceBetween(last.getLatitude(), last.getLongitude(), fix.getLatitude(), fix.getLongitude(), distance);
                record.setDistance(record.getDistance() + distance[0]);
            }
            points.add(fix);
            save();
        }
        // Screens get the record on every fix, even when nothing was added.
        viewModel.record.setValue(record);
    }

    private void save() {
        DaoHelper.getInspectRecordDao().insertOrReplace(record);
    }

    /**
     * Removes the ticker and the GPS listener; startInspect calls it first so repeated starts
     * never register them twice.
     */
    private void stopRecording() {
        handler.removeCallbacks(ticker);
        locationManager.removeUpdates(locationListener);
    }

    /** The last fix, while the GPS is on. */
    private InspectLocation currentFix() {
        // Null while GPS is off, so pause and resume refuse to act without a current point.
        return GpsUtils.isOPen(this) ? curLocation : null;
    }

    private class InspectBinder extends Binder implements OnInspectControl {

        @Override
        public InspectLocation getCurLocation() {
            return curLocation;
        }

        @Override
        public InspectRecord getInspectRecord() {
            return record;
        }

        @Override
        public void startInspect(InspectRecord inspectRecord) {
            // A record with no id is new: it gets an id, the recording state, the start time and a
            // first part holding its start point, if any, and is saved at once.
            if (inspectRecord.getId() == null) {
                inspectRecord.setId(UUID.randomUUID().toString());
                inspectRecord.setState(InspectRecord.STATE_RECORDING);
                inspectRecord.setStartTime(System.currentTimeMillis());
                LocationPart part = new LocationPart();
                if (inspectRecord.getStartLocation() != null) {
                    part.getLocations().add(inspectRecord.getStartLocation());
                }
                inspectRecord.getParts().add(part);
                curLocation = inspectRecord.getStartLocation();
                record = inspectRecord;
                save();
            } else if (record == null || !TextUtils.equals(record.getId(), inspectRecord.getId())) {
                record = inspectRecord;
            }
            stopRecording();
            try {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, TICK, 0, locationListener, Looper.getMainLooper());
            } catch (SecurityException e) {
                curLocation = null;
            }
            handler.postDelayed(ticker, TICK);
            viewModel.timer.setValue(time(record.getDuration()));
            viewModel.record.setValue(record);
        }

        @Override
        public void pauseInspect() {
            // Pauses only when there is a current fix; observers receive that fix, or null when
            // the pause was refused.
            InspectLocation fix = currentFix();
            if (fix != null) {
                record.setState(InspectRecord.STATE_PAUSED);
                save();
            }
            viewModel.pause.setValue(fix);
        }

        @Override
        public void resumeInspect() {
            InspectLocation fix = currentFix();
            if (fix != null) {
                record.setState(InspectRecord.STATE_RECORDING);
                // The new part begins at the current fix, so later distance is measured from where
                // recording resumed.
                LocationPart part = new LocationPart();
                part.getLocations().add(fix);
                record.getParts().add(part);
                save();
            }
            viewModel.resume.setValue(fix);
        }

        @Override
        public void finishInspect() {
            stopRecording();
            record.setState(InspectRecord.STATE_FINISHED);
            record.setEndTime(System.currentTimeMillis());
            save();
            // Holds the record as it stood at finish for the upload running on the io thread.
            InspectRecord finished = record;
            // The upload's message is delivered to finish observers on the main thread.
            Observable.fromCallable(() -> new UpdateInspectRepository().updateInspect(finished))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resource -> viewModel.finish.setValue(resource.getMessage()));
        }

        @Override
        public void stopService() {
            // Stops updates before ending the service; onDestroy then calls stopRecording again.
            stopRecording();
            stopSelf();
        }

        @Override
        public void registerTimerObserver(LifecycleOwner owner, Observer<String> observer) {
            viewModel.timer.observe(owner, observer);
        }

        @Override
        public void registerLocationObserver(LifecycleOwner owner, Observer<InspectRecord> observer) {
            viewModel.record.observe(owner, observer);
        }

        @Override
        public void registerResumeObserver(LifecycleOwner owner, Observer<InspectLocation> observer) {
            viewModel.resume.observe(owner, observer);
        }

        @Override
        public void registerPauseObserver(LifecycleOwner owner, Observer<InspectLocation> observer) {
            viewModel.pause.observe(owner, observer);
        }

        @Override
        public void registerFinishObserver(LifecycleOwner owner, Observer<String> observer) {
            viewModel.finish.observe(owner, observer);
        }
    }
}
