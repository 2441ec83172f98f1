// Stands in for Google Play services Tasks (Google's repository only): OnCompleteListener. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
