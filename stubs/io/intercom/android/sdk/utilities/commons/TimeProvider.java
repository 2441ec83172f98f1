// Stands in for Intercom SDK: TimeProvider. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package io.intercom.android.sdk.utilities.commons;

public interface TimeProvider {
    long currentTimeMillis();
}
