// Stands in for Facebook SDK bolts: Task. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.bolts;

public class Task<T> {
    /** Cancels a pending task's source. */
    public static void g(TaskCompletionSource<?> source) { source.trySetCancelled(); }
}
