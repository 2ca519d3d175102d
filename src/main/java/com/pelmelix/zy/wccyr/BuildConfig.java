package com.pelmelix.zy.wccyr;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.pelmelix.zy.wccyr.huotongtianxia";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2019121101;
  public static final String VERSION_NAME = "1.0.0";
    public static final boolean RELEASE = false;
  public static final String SERVER_URL = "http://app.example/loginNew.html?orgId=1719844152386355321";
}
