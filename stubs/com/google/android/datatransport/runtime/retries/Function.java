// Stands in for com.google.android.datatransport.runtime.retries.Function (Google datatransport,
// Google's repository only): a function that may throw.
package com.google.android.datatransport.runtime.retries;

/** A function from TInput to TResult that may throw TException. */
public interface Function<TInput, TResult, TException extends Throwable> {
    TResult apply(TInput input) throws TException;
}
