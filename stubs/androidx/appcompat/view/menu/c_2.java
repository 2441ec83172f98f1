// Stands in for an obfuscated string/log helper in androidx.appcompat.view.menu (AndroidX
// AppCompat, Google's repository).
package androidx.appcompat.view.menu;

import android.util.Log;

/** Message builders shared by the library's classes. */
public final class c_2 {
    private c_2() {}

    /** Returns message followed by the number. */
    public static String e(int value, String message) { return message + value; }

    /** Logs message followed by the number as a warning under tag. */
    public static void x(int value, String message, String tag) { Log.w(tag, message + value); }
}
