package com.belrania.lanch.rl.guard.module.work.jump;

import android.content.Context;

import com.belrania.lanch.rl.share.account.mode.FunctionModule;

/**
 * Opens the screen of a work module. res/xml/main_work_space names one implementation per module
 * id; the workbench creates it with its no-argument constructor.
 */
public interface WorkJump {

    void jump(Context context, FunctionModule module);
}
