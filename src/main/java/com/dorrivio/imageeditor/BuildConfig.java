package com.dorrivio.imageeditor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fancy.punjabi.turban.mustache.style";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fancypunjabiturban";
  public static final int VERSION_CODE = 17;
  public static final String VERSION_NAME = "1.0.1";
}
