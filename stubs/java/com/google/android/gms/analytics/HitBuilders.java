// Stand-in for com.google.android.gms.analytics.HitBuilders (Google Analytics, a hosted service; not
// rebuilt): EventBuilder builds a hit map {"type": "event", "action": ..}.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static class EventBuilder {
        private final Map<String, String> map = new HashMap<>();

        public EventBuilder() {
            map.put("type", "event");
        }


        public EventBuilder setAction(String action) { map.put("action", action); return this; }

        public Map<String, String> build() { return new HashMap<>(map); }
    }
}
