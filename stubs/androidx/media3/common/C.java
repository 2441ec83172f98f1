// Stands in for AndroidX Media3 (Google's repository only): C. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.common;

public final class C {
    private C() {}
    /** Marks an unknown time. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    // Track types and selection flags.
    public static final int TRACK_TYPE_AUDIO = 1;
    public static final int TRACK_TYPE_TEXT = 3;
    public static final int SELECTION_FLAG_FORCED = 1 << 1;
}
