package com.ixrorix.csj;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.ixrorix.csj";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
    public static final String API_CORE_URL = "https://api-b.example/";
    public static final String API_WS_URL = "https://api-b.example/";
    public static final String API_OPS_URL = "https://api-b.example/";
    public static final String API_BASE_URL = "https://api-a.example/";
    public static final String API_URL_FUSION = "https://api-c.example/";
    public static final String CHANNEL = "anfeng";
    public static final String CHANNEL_DIR = "anfengdatabase";
    public static final boolean SUPPORT_FUSION_SDK = false;
    public static final boolean USE_CHARGING_POINT = true;
    public static final boolean SDK_DEBUG_MODE = false;
    public static final String MODULE_NAME = "com.ixrorix.csj";
    public static final int PACKAGE_ID = 65;
    public static final String VERSION_NAME_MODULE_SDK = "8.3.0";
    public static final boolean SDK_LOGGER_ENABLE = true;
}
