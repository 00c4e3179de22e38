// Stand-in for com.freshdesk.hotline.HotlineNotificationConfig (Hotline SDK, a hosted service; not
// rebuilt): chained setters keeping the values in public fields.
package com.freshdesk.hotline;

public class HotlineNotificationConfig {
    public boolean notificationSoundEnabled;
    public int smallIcon;
    public int largeIcon;
    public boolean launchDeepLinkTargetOnNotificationClick;
    public String activityToLaunchOnFinish;
    public int priority;

    public HotlineNotificationConfig setNotificationSoundEnabled(boolean enabled) { notificationSoundEnabled = enabled; return this; }
    public HotlineNotificationConfig setSmallIcon(int resId) { smallIcon = resId; return this; }
    public HotlineNotificationConfig setLargeIcon(int resId) { largeIcon = resId; return this; }
    public HotlineNotificationConfig launchDeepLinkTargetOnNotificationClick(boolean launch) { launchDeepLinkTargetOnNotificationClick = launch; return this; }
    public HotlineNotificationConfig launchActivityOnFinish(String activityClassName) { activityToLaunchOnFinish = activityClassName; return this; }
    public HotlineNotificationConfig setPriority(int priority) { this.priority = priority; return this; }
}
