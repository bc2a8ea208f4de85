package com.norrodor.ck47pro;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.norrodor.ck47pro";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "full";
  public static final int VERSION_CODE = 20210012;
  public static final String VERSION_NAME = "2021.12";
  public static final String mAppName = "CK47 Pro";
  public static final String mAppVersion = "2021.12";
  public static final String mSpecialExtension = "";
  public static final boolean PSQ = false;
  public static final boolean QSP = false;
}
