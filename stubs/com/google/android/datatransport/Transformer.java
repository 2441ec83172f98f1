// Stands in for Google datatransport (Google's repository only): Transformer. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.android.datatransport;

public interface Transformer<T, U> {
    U apply(T input);
}
