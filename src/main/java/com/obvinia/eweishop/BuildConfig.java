package com.obvinia.eweishop;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.obvinia.huimin";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huiMin";
  public static final int VERSION_CODE = 19;
  public static final String VERSION_NAME = "1.0.0";
  public static final String CHAT_PATH_CODE = "YOUR_CHAT_PATH_CODE";
  public static final String HTTP_TEST = "https://app.shop.example/";
  public static final boolean IS_DEBUG = false;
  public static final String SHOP_ID = "31";
  public static final String WX_APPID = "YOUR_WX_APP_ID";
}
