// Stands in for AndroidX Media3 session (Google's repository only; obfuscated position helpers): f0. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.session;

public final class f0 {
    private f0() {}
    /** Whether two positions lie in the same media item. */
    public static boolean a(SessionPositionInfo a, SessionPositionInfo b) {
        return a.getMediaItemIndex() == b.getMediaItemIndex();
    }
}
