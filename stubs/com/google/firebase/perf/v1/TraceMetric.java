// Stands in for Firebase Performance (Google's repository only): TraceMetric. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.firebase.perf.v1;

public final class TraceMetric {
    public final String name;
    private TraceMetric(String name) { this.name = name; }
    public static Builder newBuilder() { return new Builder(); }
    public static final class Builder {
        private String name = "";
        public Builder setName(String name) { this.name = name; return this; }
        public TraceMetric build() { return new TraceMetric(name); }
    }
}
