package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's AdSettings: keeps the data processing options.
 */
public class AdSettings {
    static String[] dataProcessingOptions;

    public static void setDataProcessingOptions(String[] options) {
        dataProcessingOptions = options;
    }
}
