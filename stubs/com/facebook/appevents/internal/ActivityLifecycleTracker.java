// Stands in for Facebook SDK app events: ActivityLifecycleTracker. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.appevents.internal;

public final class ActivityLifecycleTracker {
    private ActivityLifecycleTracker() {}
    public static boolean codelessEnabled;
    public static void d(boolean enabled) { codelessEnabled = enabled; }
    /** The SDK's activity-paused session step; the stand-in records nothing. */
    public static void a(long time, String activityName, android.content.Context context) {}
}
