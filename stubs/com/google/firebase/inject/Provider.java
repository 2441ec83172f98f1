// Stands in for Firebase components (Google's repository only): Provider. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.firebase.inject;

public interface Provider<T> {
    T get();
}
