// Stands in for com.google.firebase.crashlytics.FirebaseCrashlytics (Firebase crash reporting). Plain
// stand-in: nothing is sent; recorded exceptions are logged locally.
package com.google.firebase.crashlytics;

import android.util.Log;

/** Crash reporting entry point. */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {}

    public static FirebaseCrashlytics getInstance() { return INSTANCE; }

    /** Records a non-fatal exception (logged only). */
    public void recordException(Throwable throwable) {
        Log.w("FirebaseCrashlytics", "Non-fatal exception recorded", throwable);
    }
}
