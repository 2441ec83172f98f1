// Stands in for com.google.android.datatransport.runtime.logging.Logging (Google datatransport,
// Google's repository only): its log helpers, written to android.util.Log under a "TRuntime." tag.
package com.google.android.datatransport.runtime.logging;

import android.util.Log;

/** Log helpers of the transport runtime. */
public final class Logging {
    private Logging() {}

    private static String tag(String tag) { return "TRuntime." + tag; }

    public static void d(String tag, String message, Object... args) {
        Log.d(tag(tag), String.format(message, args));
    }

    public static void i(String tag, String message, Object... args) {
        Log.i(tag(tag), String.format(message, args));
    }

    public static void w(String tag, String message, Object... args) {
        Log.w(tag(tag), String.format(message, args));
    }

    public static void e(String tag, String message, Throwable e) {
        Log.e(tag(tag), message, e);
    }
}
