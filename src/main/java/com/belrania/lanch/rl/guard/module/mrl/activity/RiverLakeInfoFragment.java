/*
 * Concrete river-information fragment bound to MrlViewMode; newInstance only calls the no-argument
 * constructor.
 */
package com.belrania.lanch.rl.guard.module.mrl.activity;

import com.belrania.lanch.rl.guard.module.mrl.lifecycle.MrlViewMode;

/**
 * <p>文件描述：河湖信息模块<p>
 */
public class RiverLakeInfoFragment extends BRiverLakeInfoFragment<MrlViewMode> {


    public static RiverLakeInfoFragment newInstance() {
        return new RiverLakeInfoFragment();
    }


}
