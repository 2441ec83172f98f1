// Stands in for Datadog SDK: SdkCore. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.datadog.android.v2.api;

public interface SdkCore {
    /** The registered feature of that name, or null. */
    FeatureScope getFeature(String featureName);
}
