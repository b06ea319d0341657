/*
 * Integer ids for data-binding property names, numbered 0 to 5; DataBinderMapperImpl maps the same
 * numbers back to these names.
 */
package com.belrania.rl.guard.qujing;

public class BR {
  public static final int _all = 0;

  public static final int textSize = 1;

  public static final int label = 2;

  public static final int textColor = 3;

  public static final int value = 4;

  public static final int click = 5;
}
