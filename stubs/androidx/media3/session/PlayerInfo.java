// Stands in for AndroidX Media3 session (Google's repository only): PlayerInfo. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.session;

public final class PlayerInfo {
    /** The session position. */
    public final SessionPositionInfo c;
    public PlayerInfo(SessionPositionInfo position) { this.c = position; }
    /** A copy with another session position. */
    public PlayerInfo j(SessionPositionInfo position) { return new PlayerInfo(position); }
}
