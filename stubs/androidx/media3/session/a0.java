// Stands in for AndroidX Media3 session (Google's repository only; an obfuscated player task): a0. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.session;

public interface a0 {
    void e(PlayerWrapper player, MediaSession.ControllerInfo controller);
}
