// Stands in for Datadog SDK: Debouncer. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.datadog.android.sessionreplay.recorder;

public class Debouncer {
    /** When the last debounced call ran, in nanoseconds. */
    public long c;
}
