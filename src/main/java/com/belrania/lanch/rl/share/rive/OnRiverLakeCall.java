package com.belrania.lanch.rl.share.rive;

import com.belrania.lanch.rl.share.account.mode.RiverLake;
import com.belrania.lanch.rl.share.account.mode.RiverLeader;

/**
 * Hears the river or lake picked on the river selector; a null river stands for "all rivers".
 */
public interface OnRiverLakeCall {
    void OnRiverLakeSuccess(RiverLake river, RiverLeader leader);
}
