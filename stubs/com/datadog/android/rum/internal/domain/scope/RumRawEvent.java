// Stands in for Datadog SDK: RumRawEvent. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.datadog.android.rum.internal.domain.scope;

public class RumRawEvent {
    public final long eventTime = System.currentTimeMillis();
}
