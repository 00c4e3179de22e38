// Stand-in for com.google.android.gms.analytics.Tracker (Google Analytics, a hosted service; not
// rebuilt): send() records every hit, in order, in the public list hits.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tracker {
    public final String trackingId;
    public final List<Map<String, String>> hits = new CopyOnWriteArrayList<>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> params) {
        hits.add(new HashMap<>(params));
    }
}
