/*
 * A fragment base that adds nothing to LonHFragment.
 */
package com.belrania.lanch.rl.share.base;

import com.belrania.develop.design.compat.LonHFragment;

public abstract class BaseFragment extends LonHFragment {
}
