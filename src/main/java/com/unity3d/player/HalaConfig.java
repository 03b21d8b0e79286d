package com.unity3d.player;

/**
 * Static ad unit IDs and SDK keys. AdmobNativeAds passes ID_ADMOB_NATIVE to its AdLoader.Builder.
 */
public class HalaConfig {
    public static final String ID_ADMOB_OPEN = "";
    public static final String ID_ADMOB_REWARD = "";
    public static final String ID_ADMOB_BANNER = "";
    public static final String ID_ADMOB_INTER = "";
    public static final String ID_ADMOB_NATIVE = "YOUR_ADMOB_NATIVE_AD_UNIT_ID";


    /**
     * These three keys are not final, so code can assign them at runtime.
     */
    public static  String APPSFLYER_DEVKEY = "";
    public static  String APPMETRICA_APIKEY = "";
    public static  String KOCHAVA_APPGUIID = "";

    public static final String ID_APPLOVIN_OPEN = "";
    public static final String ID_APPLOVIN_REWARD = "";
    public static final String ID_APPLOVIN_NATIVE = "";
    public static final String ID_APPLOVIN_BANNER = "";
    public static final String ID_APPLOVIN_INTER = "";

    public static final String ID_YANDEX_BANNER = "";
    public static final String ID_YANDEX_OPEN = "";
    public static final String ID_YANDEX_INTER = "";

}
