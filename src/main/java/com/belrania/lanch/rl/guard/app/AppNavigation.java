/*
 * Keeps one static Object slot that any code in the process can set or read.
 */
package com.belrania.lanch.rl.guard.app;

/**
 * 跳转
 */
public class AppNavigation {

    public static Object navigationData;

}
