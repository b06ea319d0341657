/*
 * Gives the river pages one entry point per request. Each method forwards its arguments unchanged
 * to RiverInfoRepository, so the hosts and the rule that turns an empty list into a failure belong
 * to the repository.
 */
package com.belrania.rl.info.lifecycle;

import android.app.Application;

import com.belrania.develop.design.lifecycle.LonHViewMode;

/**
 * The view model of the river information pages; each result comes back under the caller's tag.
 */
public class RiverInfoViewModel extends LonHViewMode<RiverInfoRepository> {

    public RiverInfoViewModel(Application application) {
        super(application);
    }

    public void riverArticles(String tag, String showBannerId, String riverId) {
        mRepository.riverArticles(tag, showBannerId, riverId);
    }

    public void riverProfile(String tag, String riverId) {
        mRepository.riverProfile(tag, riverId);
    }

    public void yhycPlans(String tag, String riverId) {
        mRepository.yhycPlans(tag, riverId);
    }

    public void yhydArchives(String tag, String riverId) {
        mRepository.yhydArchives(tag, riverId);
    }

    public void riverPolicies(String tag, String riverId) {
        mRepository.riverPolicies(tag, riverId);
    }

    /**
     * adcd may be empty; WaterQualityDetailFragment always passes "".
     */
    public void wqSites(String tag, String adcd, String riverId) {
        mRepository.wqSites(tag, adcd, riverId);
    }

    /**
     * year is text, such as "2023", unlike the int years used by InfoViewMode.
     */
    public void wqResults(String tag, String gpsid, String year) {
        mRepository.wqResults(tag, gpsid, year);
    }

    public void wqMonitors(String tag, String time, String gpsid) {
        mRepository.wqMonitors(tag, time, gpsid);
    }
}
