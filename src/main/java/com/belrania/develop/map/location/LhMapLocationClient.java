package com.belrania.develop.map.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Locates the device with Android's LocationManager (GPS and network) and hands each fix, or the
 * reason there is none, to its listener on the main thread.
 */
public class LhMapLocationClient {
    /**
     * A once-only request waits this long, in milliseconds (30000 ms is 30 s), before it delivers
     * a timeout error.
     */
    private static final long ONCE_TIMEOUT = 30000;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    public interface LhMapLocationListener {
        void onLocationChanged(LhMapLocation location);
    }

    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LhMapLocationClientOption option = new LhMapLocationClientOption();
    private LhMapLocationListener listener;
    private LhMapLocation lastLocation;
    private boolean started;

    /**
     * This listener is registered with every enabled provider, so when GPS and network are both
     * on, two streams of fixes reach deliver.
     */
    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Mock fixes are dropped silently unless the option allows them, and no error result
            // is sent for them.
            if (!option.isMockEnable() && location.isFromMockProvider()) {
                return;
            }
            deliver(new LhMapLocation(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LhMapLocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(LhMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(LhMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        // Clears earlier registrations and queued posts first, so calling start twice neither
        // doubles the updates nor fires an old timeout.
        stopLocation();
        started = true;
        List<String> providers = new ArrayList<>();
        for (String provider : PROVIDERS) {
            if (manager != null && manager.isProviderEnabled(provider)) {
                providers.add(provider);
            }
        }
        if (providers.isEmpty()) {
            // The result is posted rather than delivered directly, so the listener hears it from
            // the main looper's queue and not from inside this call.
            post(new LhMapLocation(LhMapLocation.ERROR_NO_PROVIDER, "定位服务未开启"));
            return;
        }
        // With the cache on, a fix from this client or from the system is posted first. In once
        // mode that answer ends the request, and no provider is registered.
        LhMapLocation cached = option.isLocationCacheEnable() ? getLastLocation() : null;
        if (cached != null) {
            post(cached);
            if (option.isOnceLocation()) {
                return;
            }
        }
        try {
            for (String provider : providers) {
                // minDistance is 0, so updates are paced only by the option's interval, 2000 ms by
                // default.
                manager.requestLocationUpdates(provider, option.getInterval(), 0, systemListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // A missing permission becomes an error result for the listener instead of an
            // exception that reaches the caller.
            post(new LhMapLocation(LhMapLocation.ERROR_NO_PERMISSION, "缺少定位权限"));
            return;
        }
        if (option.isOnceLocation()) {
            // If a fix arrives first, deliver stops the client and stopLocation removes this
            // callback. If the timeout fires first, it goes through deliver, which stops the
            // updates.
            handler.postDelayed(() -> deliver(new LhMapLocation(LhMapLocation.ERROR_TIMEOUT, "定位超时")), ONCE_TIMEOUT);
        }
    }

    public void stopLocation() {
        started = false;
        // Passing null removes every pending post and the timeout. Queued results from before the
        // stop are therefore never delivered, and the started check in deliver drops system
        // callbacks already in flight.
        handler.removeCallbacksAndMessages(null);
        if (manager != null) {
            manager.removeUpdates(systemListener);
        }
    }

    public void onDestroy() {
        stopLocation();
        // With the listener gone, any late callback finds no one to notify.
        listener = null;
    }

    /**
     * The last fix of this client, else the newest one the system knows; null when none.
     */
    public LhMapLocation getLastLocation() {
        // A fix this client delivered is returned even when the system now knows a newer one.
        if (lastLocation != null) {
            return lastLocation;
        }
        Location newest = null;
        for (String provider : PROVIDERS) {
            try {
                Location location = manager == null ? null : manager.getLastKnownLocation(provider);
                // The newest fix by time wins: a GPS fix at time 1000 and a network fix at time
                // 1500 yield the network fix.
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: nothing known from it
            }
        }
        return newest == null ? null : new LhMapLocation(newest);
    }

    private void post(LhMapLocation location) {
        handler.post(() -> deliver(location));
    }

    private void deliver(LhMapLocation location) {
        // Drops results that arrive after stopLocation.
        if (!started) {
            return;
        }
        if (location.getErrorCode() == LhMapLocation.LOCATION_SUCCESS) {
            lastLocation = location;
        }
        // Stopping before notifying lets the listener call startLocation again without this stop
        // undoing the new request.
        if (option.isOnceLocation()) {
            stopLocation();
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
