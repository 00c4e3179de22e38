// Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging (Google Cloud Messaging, a hosted
// service; not rebuilt): register() makes a registration token locally ("gcm-" + a random UUID),
// the same one each time. The token stays readable for tests.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private static GoogleCloudMessaging instance;

    public volatile String registrationId;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) instance = new GoogleCloudMessaging();
        return instance;
    }

    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) throw new IllegalArgumentException("No senderIds");
        if (registrationId == null) registrationId = "gcm-" + UUID.randomUUID();
        return registrationId;
    }

}
