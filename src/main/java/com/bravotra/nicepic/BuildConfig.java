package com.bravotra.nicepic;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bravotra.nicepic";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "arm32And64Normal";
  public static final int VERSION_CODE = 10000;
  public static final String VERSION_NAME = "1.0.0.0";
  // Field from the product flavor: abi
  public static final String FLAVOR_abi = "arm32And64";
  // Field from the product flavor: channel
  public static final String FLAVOR_channel = "normal";
}
