// Stands in for Facebook SDK: FetchedAppGateKeepersManager. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.internal;

public final class FetchedAppGateKeepersManager {
    /** Told when the gatekeepers are loaded. */
    public interface Callback { void onCompleted(); }
    /** There is nothing to fetch: the callback runs at once. */
    public static void a(Callback callback) { callback.onCompleted(); }
}
