// Stands in for Firebase Performance (Google's repository only): PerfMetric. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.firebase.perf.v1;

public final class PerfMetric {
    private final byte[] bytes;
    public PerfMetric(byte[] bytes) { this.bytes = bytes; }
    public byte[] toByteArray() { return bytes.clone(); }
}
