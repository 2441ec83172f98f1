// Stands in for Firebase Crashlytics (Google's repository only): Logger. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.firebase.crashlytics.internal;

/** Crashlytics' logger; it writes to the device log only. */
public class Logger {
    private static final Logger DEFAULT = new Logger();
    public static Logger getLogger() { return DEFAULT; }
    public void e(String text, Throwable throwable) { android.util.Log.e("FirebaseCrashlytics", text, throwable); }
}
