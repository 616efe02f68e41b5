/*
 * Holds the ad unit identifiers that MaxAdsX passes to the AppLovin interstitial, rewarded and
 * banner ad constructors.
 */
package com.games.config;

public class Config {
    public static final String FB_ADS_NATIVE_ID = "";
    public static final String MAX_FULL = "";
    public static final String MAX_GIFT = "YOUR_MAX_REWARDED_AD_UNIT_ID";
    public static final String MAX_BANNER = "";
    public static String ADMODE_FULL_ID = "";
    public static String ADMODE_GIFT_ID = "";

    public static String ADMODE_BANNER_ID = "";
}
