// Stands in for AndroidX Media3 (Google's repository only): Assertions. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.common.util;

public final class Assertions {
    private Assertions() {}
    public static <T> T checkNotNull(@androidx.annotation.Nullable T reference, Object errorMessage) {
        if (reference == null) throw new NullPointerException(String.valueOf(errorMessage));
        return reference;
    }
    public static <T> T checkNotNull(@androidx.annotation.Nullable T reference) {
        if (reference == null) throw new NullPointerException();
        return reference;
    }
    public static <T> T checkStateNotNull(@androidx.annotation.Nullable T reference) {
        if (reference == null) throw new IllegalStateException();
        return reference;
    }
}
