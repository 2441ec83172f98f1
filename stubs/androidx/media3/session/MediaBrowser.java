// Stands in for AndroidX Media3 session (Google's repository only): MediaBrowser. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.session;

public class MediaBrowser extends MediaController {
    /** Hears library changes. */
    public interface Listener {}
}
