package com.solrizo.solrizo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.solrizo.solrizo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 291;
  public static final String VERSION_NAME = "native-v3.2.2-29-01-2021";
  // Fields from build type: release
  public static final boolean IS_PRODUCTION = true;
  public static final String BASE_URL = "https://www.shopapp.example/";
}
