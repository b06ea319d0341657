package com.belrania.lanch.rl.guard.module.home.view.indicator.slidebar;

/**
 * The guard home's name of the banner indicator's mark (see the share rotation indicator).
 */
public interface ScrollBar extends com.belrania.lanch.rl.share.widget.rotation.indicator.slidebar.ScrollBar {
}
