// Stands in for Firebase components (Google's repository only): Deferred. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.firebase.inject;

public interface Deferred<T> {
    /** Runs once the value is available. */
    interface DeferredHandler<T> { void handle(Provider<T> provider); }
    void whenAvailable(DeferredHandler<T> handler);
}
