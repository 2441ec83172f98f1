// Stands in for Facebook SDK gaming services: DaemonRequest. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.gamingservices.cloudgaming;

import com.facebook.GraphResponse;

public class DaemonRequest {
    /** Receives the daemon's answer. */
    public interface Callback { void onCompleted(GraphResponse response); }
}
