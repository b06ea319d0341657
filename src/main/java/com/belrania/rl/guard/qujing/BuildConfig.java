package com.belrania.rl.guard.qujing;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.lh.rm";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pro_qujing";
  public static final int VERSION_CODE = 20314;
  public static final String VERSION_NAME = "3.1.4";
  public static final String HTTP_UI_HZZ_URL = "http://riverchief-ui.example";
  public static final boolean IS_BASE = false;
  // Field from product flavor: qujing
  public static final String DIMENSION = "qujing";
}
