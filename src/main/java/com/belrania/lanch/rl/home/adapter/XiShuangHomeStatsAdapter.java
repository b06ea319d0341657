/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.belrania.lanch.rl.home.adapter;

public class XiShuangHomeStatsAdapter {
}
