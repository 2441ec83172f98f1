// Stands in for Facebook SDK: PlatformServiceClient. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.internal;

import android.os.Bundle;

public class PlatformServiceClient {
    /** Receives the service's answer. */
    public interface CompletedListener { void completed(Bundle result); }
}
