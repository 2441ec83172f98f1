// Stands in for Google Play services Tasks (Google's repository only): Continuation. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.android.gms.tasks;

public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
