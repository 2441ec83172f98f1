// Stands in for Firebase Performance (Google's repository only): TransportManager. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.firebase.perf.transport;

import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.TraceMetric;
import java.util.ArrayList;

/** Keeps the metrics it is given; nothing is sent outward here. */
public class TransportManager {
    public final ArrayList<Object> logged = new ArrayList<>();
    public void log(TraceMetric traceMetric, ApplicationProcessState appState) { logged.add(traceMetric); }
    /** Logs a queued metric with its app state. */
    public void c(Object metric, Object appState) { logged.add(metric); }
}
