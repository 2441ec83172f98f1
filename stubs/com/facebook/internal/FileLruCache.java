// Stands in for Facebook SDK: FileLruCache. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.internal;

import java.io.File;

public class FileLruCache {
    public boolean trimPending;
    /** Deletes the given files. */
    public static void b(File[] files) { for (File f : files) f.delete(); }
    /** Trims the cache. */
    public static void a(FileLruCache cache) { cache.trimPending = false; }
}
