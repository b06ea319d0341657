/*
 * Custom permission name constants, reached as Manifest.permission.NAME. Every value starts with
 * the application id com.lh.rm, and MESSAGE sits under its push sub-path.
 */
package com.belrania.rl.guard.qujing;

public final class Manifest {
  public static final class permission {
    public static final String BatteryInfoReceiver = "com.lh.rm.permission.BatteryInfoReceiver";

    public static final String C2D_MESSAGE = "com.lh.rm.permission.C2D_MESSAGE";

    public static final String MESSAGE = "com.lh.rm.push.permission.MESSAGE";

    public static final String MIPUSH_RECEIVE = "com.lh.rm.permission.MIPUSH_RECEIVE";

    public static final String RECEIVE_MSG = "com.lh.rm.permission.RECEIVE_MSG";
  }
}
