/*
 * Passes the month report's three requests straight through to InfoRepository. The caller's tag is
 * kept, so each page picks out its own answer from the results the repository sends back.
 */
package com.belrania.rl.info.lifecycle;

import android.app.Application;

import androidx.annotation.NonNull;

import com.belrania.develop.design.lifecycle.LonHViewMode;
import com.belrania.rl.info.wqmonthreport.entity.WQItem;

/**
 * The info module's view model: the water-quality month report's figures, station rows and a
 * station's year line.
 */
public class InfoViewMode extends LonHViewMode<InfoRepository> {

    public InfoViewMode(@NonNull Application application) {
        super(application);
    }

    public void getWqMonthData(String tag, int year, String adcd, String sshhid, String hhtype) {
        mRepository.getWqMonthData(tag, year, adcd, sshhid, hhtype);
    }

    public void getWQStationData(String tag, String monthtm, String sshhid, String hhtype) {
        mRepository.getWQStationData(tag, monthtm, sshhid, hhtype);
    }

    /**
     * item must not be null, because the repository reads its gpsid.
     */
    public void getWQStationDataById(String tag, int year, WQItem item) {
        mRepository.getWQStationDataById(tag, year, item);
    }
}
