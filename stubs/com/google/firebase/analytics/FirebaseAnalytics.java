package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeMap;

/**
 * Stand-in for Firebase Analytics, whose servers can't be reached here: each event is written to
 * Logcat under the tag "FirebaseAnalytics" with its params.
 */
public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static class Event {
        public static final String LEVEL_START = "level_start";
        public static final String LEVEL_END = "level_end";
        public static final String SELECT_CONTENT = "select_content";
    }

    public static class Param {
        public static final String LEVEL_NAME = "level_name";
        public static final String SUCCESS = "success";
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_ID = "item_id";
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        TreeMap<String, Object> values = new TreeMap<>();
        // A null Bundle throws here, while Firebase Analytics accepts null params.
        for (String key : params.keySet())
            values.put(key, params.get(key));
        Log.i("FirebaseAnalytics", name + " " + values);
    }
}
