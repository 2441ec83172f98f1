// Stands in for Facebook SDK: FeatureManager. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.internal;

public final class FeatureManager {
    /** Told whether a feature is on. */
    public interface Callback { void onCompleted(boolean enabled); }
}
