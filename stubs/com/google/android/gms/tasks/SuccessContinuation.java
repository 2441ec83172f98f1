// Stands in for Google Play services Tasks (Google's repository only): SuccessContinuation. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.android.gms.tasks;

public interface SuccessContinuation<TResult, TContinuationResult> {
    Task<TContinuationResult> then(TResult result) throws Exception;
}
