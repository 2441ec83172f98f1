// Stands in for Firebase Performance (Google's repository only): AppStartTrace. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.firebase.perf.metrics;

import com.google.firebase.perf.transport.TransportManager;

public class AppStartTrace {
    public final TransportManager b;
    public AppStartTrace(TransportManager transportManager) { this.b = transportManager; }
}
