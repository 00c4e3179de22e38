// Stand-in for com.freshdesk.hotline.Hotline (Hotline SDK, a hosted service; not rebuilt): one
// instance per process that keeps what the app gave it (config, push token, notification config,
// handled push messages) for tests to read. A push message is Hotline's when its bundle has the
// marker "source" = "hotline".
package com.freshdesk.hotline;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Hotline {
    public static final String MARKER_KEY = "source";
    public static final String MARKER_VALUE = "hotline";

    private static Hotline instance;

    public volatile HotlineConfig config;
    public volatile String gcmRegistrationToken;
    public volatile HotlineNotificationConfig notificationConfig;
    public final List<Bundle> handledMessages = new CopyOnWriteArrayList<>();

    private Hotline() {}

    public static synchronized Hotline getInstance(Context context) {
        if (instance == null) instance = new Hotline();
        return instance;
    }

    public static boolean isHotlineNotification(Bundle bundle) {
        return bundle != null && MARKER_VALUE.equals(bundle.getString(MARKER_KEY));
    }

    public void init(HotlineConfig config) { this.config = config; }

    public void updateGcmRegistrationToken(String token) { gcmRegistrationToken = token; }

    public void setNotificationConfig(HotlineNotificationConfig config) { notificationConfig = config; }

    public void handleGcmMessage(Bundle bundle) {
        if (isHotlineNotification(bundle)) handledMessages.add(bundle);
    }
}
