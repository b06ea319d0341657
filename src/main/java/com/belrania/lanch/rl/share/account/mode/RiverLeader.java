package com.belrania.lanch.rl.share.account.mode;

/**
 * The chief of a river, where a river choice comes with one.
 */
public class RiverLeader {
}
