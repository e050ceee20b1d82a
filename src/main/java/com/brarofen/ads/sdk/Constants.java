/*
 * Public string constants for the app identifier and for one ad position identifier per format:
 * splash, app wall, interstitial, banner and native.
 */
package com.brarofen.ads.sdk;

public class Constants {
    // 请在此处填入在豌豆荚平台申请的appId
    public final static String APPID = "YOUR_APP_ID";

    public final static String SplashPosID = "YOUR_SPLASH_POS_ID";
    public final static String APPWallPosID = "YOUR_APPWALL_POS_ID";
    public final static String InterteristalPosID = "YOUR_INTERSTITIAL_POS_ID";
    public final static String BannerPosID = "YOUR_BANNER_POS_ID";
    public final static String NativePosID = "YOUR_NATIVE_POS_ID";

    /**
     * Holds the same string as APPWallPosID.
     */
    public final static String GridAppWallPosID = "YOUR_APPWALL_POS_ID";
}
