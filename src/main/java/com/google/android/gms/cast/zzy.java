/*
 * Runnable that captures a CastRemoteDisplayLocalService and its NotificationSettings when built,
 * then hands both to the service's access$5700 on whichever thread runs it.
 */
package com.google.android.gms.cast;

final class zzy implements Runnable {
    private CastRemoteDisplayLocalService zzemo;
    private CastRemoteDisplayLocalService.NotificationSettings zzemr;

    zzy(CastRemoteDisplayLocalService castRemoteDisplayLocalService, CastRemoteDisplayLocalService.NotificationSettings notificationSettings) {
        this.zzemo = castRemoteDisplayLocalService;
        this.zzemr = notificationSettings;
    }

    @Override
    public final void run() {
        CastRemoteDisplayLocalService.access$5700(this.zzemo, this.zzemr);
    }
}
