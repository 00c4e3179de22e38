// Stand-in for com.google.android.gms.analytics.GoogleAnalytics (Google Analytics, a hosted service;
// not rebuilt): hands out Trackers that record their hits; the trackers made stay readable.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public final List<Tracker> trackers = new CopyOnWriteArrayList<>();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        Tracker t = new Tracker(trackingId);
        trackers.add(t);
        return t;
    }
}
