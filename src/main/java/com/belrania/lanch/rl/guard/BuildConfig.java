package com.belrania.lanch.rl.guard;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final String BUILD_TYPE = "release";

  @Deprecated
  public static final String APPLICATION_ID = "com.belrania.lanch.rl.guard";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = -1;

  public static final String VERSION_NAME = "";

  public static final String LIBRARY_PACKAGE_NAME = "com.belrania.lanch.rl.guard";

  public static final String FILE_PROVIDE = "com.lh.rm.fileProvider";

  public static final String PROJECT_ID = "hzzzhxxglxt";

  public static final String APP_ID = "hzzzhxxglxtApp";

  public static final String HTTP_FILE_URL = "http://oss.platform.example";

  public static final String HTTP_SERVICE_URL = "http://api.platform.example";

  public static final String HTTP_UI_HZZ_URL = "http://hzzui.platform.example";

  public static final String HTTP_HZZ_URL = "http://hzz.platform.example";

  public static final String HTTP_CMS_URL = "http://cms.platform.example";

  public static final String HTTP_SYS_CONFIG_URL = "http://hzzsys.platform.example";

  public static final String HTTP_HZZCMS_URL = "http://hzzcms.platform.example";

  public static final String HTTP_VERSION_URL = "http://intserv.platform.example";

  public static final String BUGLY_LD = "YOUR_BUGLY_APP_ID";

  public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

  public static final String VERSION_UPDATE_ID = "RLM_HZ_PUB_";

  public static final String WX_APP_KEY = "YOUR_WX_APP_KEY";
}
