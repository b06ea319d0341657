/*
 * Binding variable ids; DataBinderMapperImpl maps each number back to its name.
 */
package com.belrania.lanch.rl.guard;

public class BR {
  public static final int _all = 0;

  public static final int click = 5;

  public static final int label = 2;

  public static final int textColor = 3;

  public static final int textSize = 1;

  public static final int value = 4;
}
