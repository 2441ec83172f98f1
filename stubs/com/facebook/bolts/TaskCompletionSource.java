// Stands in for Facebook SDK bolts: TaskCompletionSource. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.bolts;

public class TaskCompletionSource<T> {
    public boolean cancelled;
    public boolean trySetCancelled() { if (cancelled) return false; cancelled = true; return true; }
}
