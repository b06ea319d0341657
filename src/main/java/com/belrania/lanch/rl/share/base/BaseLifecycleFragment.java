/*
 * A view-model fragment base that adds nothing to LonHLifecycleFragment of its type.
 */
package com.belrania.lanch.rl.share.base;

import com.belrania.develop.design.compat.LonHLifecycleFragment;
import com.belrania.develop.design.lifecycle.LonHViewMode;

public abstract class BaseLifecycleFragment<T extends LonHViewMode> extends LonHLifecycleFragment<T> {
}
