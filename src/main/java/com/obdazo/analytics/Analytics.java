/*
 * Logs screen and event hits through one lazily created instance. getInstance is synchronized, so
 * concurrent first calls still create only one instance.
 */
package com.obdazo.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Reports screens and events. There is no analytics server here: each hit goes to the Android log
 * under the tag Analytics, with its fields, so a run can read what was reported.
 */
public class Analytics {
    private static final String TAG = "Analytics";
    private static Analytics instance = null;

    private Analytics() {
    }

    /**
     * One instance for the whole process; the context is not kept.
     */
    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void trackScreen(String screenName) {
        Log.i(TAG, "screen: " + screenName);
    }

    public void trackEvent(String name) {
        Log.i(TAG, "event: " + name);
    }

    public void trackEvent(String category, String action, String label, long value) {
        // String concatenation writes a null category, action or label as the text null.
        Log.i(TAG, "event: category = " + category + ", action = " + action + ", label = " + label
                + ", value = " + value);
    }
}
