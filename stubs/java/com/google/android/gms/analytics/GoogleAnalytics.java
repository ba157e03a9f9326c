/*
 * Stand-in for Google Analytics, which is not served by Maven Central: it hands out a Tracker
 * for a tracking id and sends nothing anywhere.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    /**
     * Gives a new object on every call, unlike Google Analytics, which returns one shared
     * instance.
     */
    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics(context.getApplicationContext());
    }

    /** A tracker for the tracking id that the string resource resId holds. */
    public Tracker newTracker(int resId) {
        return new Tracker(context.getString(resId));
    }
}
