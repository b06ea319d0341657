/*
 * Holds the settings LhMapLocationClient reads at each start and at each fix; each setter returns
 * this so calls chain. The defaults are continuous updates, mock fixes dropped, no cached answer
 * and a 2000 ms interval.
 */
package com.belrania.develop.map.location;

/**
 * How LhMapLocationClient locates: once or every interval (ms), mock fixes taken or not, the last
 * known fix answered first or not.
 */
public class LhMapLocationClientOption {
    private boolean onceLocation;
    private boolean mockEnable;
    private boolean locationCacheEnable;
    /**
     * The time between updates requested from each provider, in milliseconds. It is read only when
     * providers are registered, so a change takes effect at the next startLocation.
     */
    private long interval = 2000;

    public LhMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public LhMapLocationClientOption setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
        return this;
    }

    public LhMapLocationClientOption setLocationCacheEnable(boolean locationCacheEnable) {
        this.locationCacheEnable = locationCacheEnable;
        return this;
    }

    public LhMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public boolean isMockEnable() {
        return mockEnable;
    }

    public boolean isLocationCacheEnable() {
        return locationCacheEnable;
    }

    public long getInterval() {
        return interval;
    }
}
