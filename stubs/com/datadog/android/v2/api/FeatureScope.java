// Stands in for Datadog SDK: FeatureScope. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.datadog.android.v2.api;

public interface FeatureScope {
    void sendEvent(Object event);
}
