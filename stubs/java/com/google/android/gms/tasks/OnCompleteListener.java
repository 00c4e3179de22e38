// Stand-in for com.google.android.gms.tasks.OnCompleteListener (Play services tasks; not served):
// only what com.google.android.gms.cast.zzaa needs to compile.
package com.google.android.gms.tasks;

import android.support.annotation.NonNull;

public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
