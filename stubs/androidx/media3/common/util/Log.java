// Stands in for AndroidX Media3 (Google's repository only): Log. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.common.util;

public final class Log {
    private Log() {}
    public static void d(String tag, String message) { android.util.Log.d(tag, message); }
    public static void w(String tag, String message) { android.util.Log.w(tag, message); }
    public static void w(String tag, String message, Throwable throwable) { android.util.Log.w(tag, message, throwable); }
}
