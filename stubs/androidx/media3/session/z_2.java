// Stands in for AndroidX Media3 session (Google's repository only; the obfuscated controller implementation): z_2. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.session;

import java.util.HashSet;

public class z_2 {
    /** Sequence numbers of pending position updates. */
    public final HashSet<Integer> k = new HashSet<>();
    public PlayerInfo o;
    /** Whether the controller was released. */
    public boolean n;
    private boolean connected;
    public z_2(PlayerInfo info, boolean connected) { this.o = info; this.connected = connected; }
    public boolean isConnected() { return connected && !n; }
}
