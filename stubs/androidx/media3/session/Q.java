// Stands in for AndroidX Media3 session (Google's repository only; the obfuscated session implementation): Q. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.session;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public class Q {
    public MediaSession.Callback e = new MediaSession.Callback() {};
    public MediaSession k;
    public PlayerWrapper s;
    public Object v;
    public Context f;
    private boolean released;

    /** Tells the connected controllers that the connection ended. */
    public void j(MediaSession.ControllerInfo controller) {}
    /** Whether the session was released. */
    public boolean m() { return released; }
    /** The controller info the app's callback sees. */
    public MediaSession.ControllerInfo w(MediaSession.ControllerInfo controller) { return controller; }
    /** The media notification's controller; none here. */
    public MediaSession.ControllerInfo g() { return null; }
    /** Handles a media button intent; none is handled here. */
    public boolean s(MediaSession.ControllerInfo controller, Intent intent) { return false; }
    /** Whether playback may resume; never here. */
    public boolean t() { return false; }
    /** Connects a controller. */
    public void z(Object callback, Object request) {}
    /** Sends a custom command; unsupported here (-6). */
    public ListenableFuture<SessionResult> q(MediaSession.ControllerInfo controller, SessionCommand command, Bundle args) {
        return Futures.immediateFuture(new SessionResult(-6));
    }
    public void release() { released = true; }
}
