// Stand-in for com.google.android.gms.cast.CastRemoteDisplayLocalService (Play services cast; not
// served): only what zzaa and zzy in this package need to compile. Nothing in the app uses it.
package com.google.android.gms.cast;

public class CastRemoteDisplayLocalService {
    public static class NotificationSettings {}

    void zzdo(String message) {}

    static void access$6600(CastRemoteDisplayLocalService service, Object value) {}

    static void access$5700(CastRemoteDisplayLocalService service, NotificationSettings settings) {}
}
