// Stand-in for com.freshdesk.hotline.HotlineConfig (Hotline SDK, a hosted service; not rebuilt):
// holds the values the app sets.
package com.freshdesk.hotline;

public class HotlineConfig {
    public final String appId;
    public final String appKey;
    public boolean voiceMessagingEnabled;
    public boolean cameraCaptureEnabled;
    public boolean pictureMessagingEnabled;

    public HotlineConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public HotlineConfig setVoiceMessagingEnabled(boolean enabled) { voiceMessagingEnabled = enabled; return this; }
    public HotlineConfig setCameraCaptureEnabled(boolean enabled) { cameraCaptureEnabled = enabled; return this; }
    public HotlineConfig setPictureMessagingEnabled(boolean enabled) { pictureMessagingEnabled = enabled; return this; }
}
