// Stands in for AndroidX Media3 session (Google's repository only; an obfuscated session task): d0. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.session;

import com.google.common.util.concurrent.ListenableFuture;

public interface d0 {
    ListenableFuture<?> d(Q session, MediaSession.ControllerInfo controller, int sequenceNumber);
}
