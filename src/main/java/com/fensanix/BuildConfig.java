package com.fensanix;

public final class BuildConfig {

    public static final String APPLICATION_ID = "uk.co.nxbus.dundee";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "xploredundee";
    public static final String ENVIRONMENT = "production";
    public static final boolean DEBUG = false;
    public static final String VERSION_NAME = "38.1.2";
    public static final int VERSION_CODE = 7710;
    public static final String gatewayUrl = "https://transit-api.example";
    public static final String googleAnalytics = "";

    public static final Integer version = Integer.parseInt("102");
    public static final String initialRelease = "2021-01-01";

    public static final String OPERATOR = "xploredundee";
    public static final String CONFIG_API = "https://transit-api.example/";

}
