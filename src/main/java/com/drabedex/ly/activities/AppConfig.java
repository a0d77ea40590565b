/*
 * Static settings read by the video list activity: ad placement IDs, the value appended to shared
 * text, and the live_ads switch.
 */
package com.drabedex.ly.activities;

public class AppConfig {
    public static String app = "https://play.google.com/store/apps/details?id=com.drabedex.ly";
    public static String ADS_FB_BANNER_ID = "YOUR_FB_BANNER_PLACEMENT_ID";
    public static String ADS_FB_INTER_ID = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
    public static String ADS_FB_NATIVE_ID = "YOUR_FB_NATIVE_PLACEMENT_ID";
    public static boolean live_ads = true;
}
