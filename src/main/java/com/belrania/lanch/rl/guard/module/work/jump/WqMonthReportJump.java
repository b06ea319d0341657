/*
 * Opens the month report through WQMonthReportActivity.start with the given context, passing on
 * only the module's name; no other module field is used.
 */
package com.belrania.lanch.rl.guard.module.work.jump;

import android.content.Context;

import com.belrania.lanch.rl.share.account.mode.FunctionModule;
import com.belrania.rl.info.wqmonthreport.activity.WQMonthReportActivity;

/**
 * The water-quality month report (水质月报).
 */
public class WqMonthReportJump implements WorkJump {

    @Override
    public void jump(Context context, FunctionModule module) {
        WQMonthReportActivity.start(context, module.getName());
    }
}
