package com.belrania.lanch.rl.guard.module.work.jump;

/**
 * Names the video monitoring module in res/xml/main_work_space. It opens nothing by itself: the
 * app's workbench (WorkQuJingFragment) opens the video monitor screen for it.
 */
public class MonitorJump {
}
