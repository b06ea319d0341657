/*
 * Concrete work fragment that binds BWorkFragment to the base AccountViewMode and builds instances
 * with the given arguments bundle attached.
 */
package com.belrania.lanch.rl.guard.module.work.activity;

import android.os.Bundle;

import com.belrania.lanch.rl.share.account.lifecycle.AccountViewMode;

public class WorkFragment extends BWorkFragment<AccountViewMode> {

    public static WorkFragment newInstance(Bundle args) {
        WorkFragment fragment = new WorkFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
