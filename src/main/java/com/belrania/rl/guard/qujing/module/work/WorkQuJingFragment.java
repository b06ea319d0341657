/*
 * Workbench fragment that sends monitor jumps straight to the video monitoring screen and passes
 * every other jump to the base workbench handling.
 */
package com.belrania.rl.guard.qujing.module.work;

import com.belrania.lanch.rl.guard.module.work.activity.BWorkFragment;
import com.belrania.lanch.rl.guard.module.work.jump.MonitorJump;
import com.belrania.lanch.rl.share.account.lifecycle.AccountViewMode;
import com.belrania.lanch.rl.share.account.mode.FunctionModule;
import com.belrania.rls.monitor.activity.VideoMonitorActivity;

/**
 * 工作台，针对监测跳转做特殊处理，跳转到视频监控界面中
 */
public class WorkQuJingFragment extends BWorkFragment<AccountViewMode> {
    public static WorkQuJingFragment newInstance() {
        return new WorkQuJingFragment();
    }

    @Override
    protected void onJump(FunctionModule item, Object jump) {
        // Only MonitorJump is intercepted: the clicked FunctionModule goes to startMonitor with
        // null as the second argument, and the jump object itself is not forwarded.
        if (jump instanceof MonitorJump) {
            VideoMonitorActivity.startMonitor(requireContext(), null,item);
        } else {
            super.onJump(item, jump);
        }
    }
}
