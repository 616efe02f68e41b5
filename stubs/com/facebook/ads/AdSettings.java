package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's AdSettings; with no network to serve ads here, the
 * data processing options are not kept.
 */
public class AdSettings {
    public static void setDataProcessingOptions(String[] options) {
    }
}
