/*
 * Stand-in for Google Analytics' tracker, which is not served by Maven Central: it keeps its
 * tracking id and sends nothing anywhere.
 */
package com.google.android.gms.analytics;

public class Tracker {
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }
}
