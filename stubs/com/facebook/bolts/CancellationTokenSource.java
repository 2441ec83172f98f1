// Stands in for Facebook SDK bolts: CancellationTokenSource. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.bolts;

public class CancellationTokenSource {
    public boolean cancellationRequested;
    /** Cancels the source. */
    public static void a(CancellationTokenSource source) { source.cancellationRequested = true; }
}
