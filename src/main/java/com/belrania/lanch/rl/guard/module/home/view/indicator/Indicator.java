package com.belrania.lanch.rl.guard.module.home.view.indicator;

/**
 * The guard home's name of the banner indicator (see the share rotation indicator).
 */
public interface Indicator extends com.belrania.lanch.rl.share.widget.rotation.indicator.Indicator {
}
