package com.belrania.lanch.rl.guard.module.work.jump;

import android.content.Context;

import com.belrania.lanch.inspect.module.main.ui.InspectMainActivity;
import com.belrania.lanch.rl.share.account.mode.FunctionModule;

/**
 * Patrol on site (巡河): the patrol main screen under the module's name.
 */
public class InspectJump implements WorkJump {

    @Override
    public void jump(Context context, FunctionModule module) {
        InspectMainActivity.startActivity(context, module.getName());
    }
}
