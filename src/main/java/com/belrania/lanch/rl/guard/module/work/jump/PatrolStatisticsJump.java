/*
 * Opens the patrol statistics screen through Statistics.startXHTJ with the given context, passing
 * on only the module's name.
 */
package com.belrania.lanch.rl.guard.module.work.jump;

import android.content.Context;

import com.belrania.lanch.rl.share.account.mode.FunctionModule;
import com.belrania.lanch.rl.statistics.Statistics;

/**
 * Patrol statistics (巡河统计) of the user's region.
 */
public class PatrolStatisticsJump implements WorkJump {

    @Override
    public void jump(Context context, FunctionModule module) {
        Statistics.startXHTJ(context, module.getName());
    }
}
