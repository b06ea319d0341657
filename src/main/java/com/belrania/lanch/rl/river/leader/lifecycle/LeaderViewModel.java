/*
 * Passes the fragment's chief request to its repository along with the tag that the fragment
 * observes for the result.
 */
package com.belrania.lanch.rl.river.leader.lifecycle;

import android.app.Application;

import com.belrania.develop.design.lifecycle.LonHViewMode;

public class LeaderViewModel extends LonHViewMode<LeaderRepository> {

    public LeaderViewModel(Application application) {
        super(application);
    }

    public void leaderWithRiverId(String tag, String riverId, boolean allRiver) {
        mRepository.leaderWithRiverId(tag, riverId, allRiver);
    }
}
