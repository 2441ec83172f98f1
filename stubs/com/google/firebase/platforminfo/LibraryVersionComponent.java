// Stands in for Firebase common (Google's repository only): LibraryVersionComponent. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.google.firebase.platforminfo;

public final class LibraryVersionComponent {
    /** Reads a library version from a context. */
    public interface VersionExtractor<T> { String extract(T context); }
}
