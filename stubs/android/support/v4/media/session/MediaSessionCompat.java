// Stands in for AndroidX Media (Google's repository only): MediaSessionCompat. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package android.support.v4.media.session;

public class MediaSessionCompat {
    /** A session token. */
    public static final class Token {}
}
