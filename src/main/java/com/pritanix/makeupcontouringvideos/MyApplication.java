/*
 * Lazily creates one Google Analytics tracker from the ga_trackingId resource and returns that
 * same instance on every call. The method is synchronized, so concurrent first calls create only
 * one tracker.
 */
package com.pritanix.makeupcontouringvideos;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class MyApplication extends Application {
    private Tracker mTracker;
    /**
     * Gets the default {@link Tracker} for this {@link Application}.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.string.ga_trackingId);
        }
        return mTracker;
    }
}
