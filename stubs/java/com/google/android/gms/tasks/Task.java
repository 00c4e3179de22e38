// Stand-in for com.google.android.gms.tasks.Task (Play services tasks; not served): only what
// com.google.android.gms.cast.zzaa needs to compile.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    public abstract boolean isSuccessful();
}
