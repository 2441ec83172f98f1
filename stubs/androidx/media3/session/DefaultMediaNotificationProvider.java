// Stands in for AndroidX Media3 session (Google's repository only): DefaultMediaNotificationProvider. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.session;

public class DefaultMediaNotificationProvider {
    /** Chooses the notification id of a session. */
    public interface NotificationIdProvider { int getNotificationId(MediaSession mediaSession); }
}
