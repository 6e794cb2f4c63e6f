package com.velrevex.app.lib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.velrevex.app.lib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String SERVER_ID = "YOUR_SERVER_ID";
  public static final String SERVER_KEY = "YOUR_SERVER_KEY";
  public static final String FILE_SERVER_ID = "YOUR_FILE_SERVER_ID";
  public static final String FILE_SERVER_KEY = "YOUR_FILE_SERVER_KEY";
  public static final String AKY = "YOUR_AKY";
}
