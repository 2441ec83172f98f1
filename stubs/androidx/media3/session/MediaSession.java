// Stands in for AndroidX Media3 session (Google's repository only): MediaSession. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.session;

import android.os.Bundle;
import androidx.media.MediaSessionManager;
import androidx.media3.common.Rating;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public class MediaSession {
    /** The session's implementation. */
    public final Q a;
    public MediaSession(Q impl) { this.a = impl; impl.k = this; }

    /** A controller connected to the session. */
    public static final class ControllerInfo {
        public final MediaSessionManager.RemoteUserInfo remoteUserInfo;
        public final int libraryVersion;
        public final int interfaceVersion;
        public final boolean isTrusted;
        public final Object controllerCb;
        public final Bundle connectionHints;
        public ControllerInfo(MediaSessionManager.RemoteUserInfo remoteUserInfo, int libraryVersion, int interfaceVersion, boolean isTrusted, Object controllerCb, Bundle connectionHints) {
            this.remoteUserInfo = remoteUserInfo; this.libraryVersion = libraryVersion; this.interfaceVersion = interfaceVersion;
            this.isTrusted = isTrusted; this.controllerCb = controllerCb; this.connectionHints = connectionHints;
        }
        public String getPackageName() { return remoteUserInfo.getPackageName(); }
    }

    /** The app's answers to controller requests; ratings are not supported (-6). */
    public interface Callback {
        default ListenableFuture<SessionResult> onSetRating(MediaSession session, ControllerInfo controller, Rating rating) {
            return Futures.immediateFuture(new SessionResult(-6));
        }
    }
}
