/*
 * Completion listener for a void task belonging to a CastRemoteDisplayLocalService: it passes a
 * success or failure message to the service's zzdo, then calls access$6600 on the service with
 * null.
 */
package com.google.android.gms.cast;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class zzaa implements OnCompleteListener<Void> {
    private CastRemoteDisplayLocalService zzemo;

    zzaa(CastRemoteDisplayLocalService castRemoteDisplayLocalService) {
        this.zzemo = castRemoteDisplayLocalService;
    }

    @Override
    public final void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            this.zzemo.zzdo("remote display stopped");
        } else {
            this.zzemo.zzdo("Unable to stop the remote display, result unsuccessful");
        }
        // This runs after either branch, so the null call happens whether or not the task
        // succeeded.
        CastRemoteDisplayLocalService.access$6600(this.zzemo, null);
    }
}
