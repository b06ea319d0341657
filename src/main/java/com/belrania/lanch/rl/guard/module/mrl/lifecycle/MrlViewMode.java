/*
 * Forwards both requests unchanged to the MrlRepository held by LonHViewMode; results reach
 * observers through the tag the caller passes, not as return values.
 */
package com.belrania.lanch.rl.guard.module.mrl.lifecycle;

import android.app.Application;

import com.belrania.develop.design.lifecycle.LonHViewMode;

public class MrlViewMode extends LonHViewMode<MrlRepository> {

    public MrlViewMode(Application application) {
        super(application);
    }

    public void getMyRivers(String tag){
        mRepository.getMyRivers(tag);
    }

    public void riverFunctionForMy(String tag,String fromAdCode){
        mRepository.riverFunctionForMy(tag,fromAdCode);
    }
}
