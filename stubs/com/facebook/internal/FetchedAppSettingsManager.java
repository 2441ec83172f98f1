// Stands in for Facebook SDK: FetchedAppSettingsManager. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.internal;

public final class FetchedAppSettingsManager {
    /** Told about the loaded settings; here they never load. */
    public interface FetchedAppSettingsCallback { void onError(); }
    public static void c(FetchedAppSettingsCallback callback) { callback.onError(); }
}
