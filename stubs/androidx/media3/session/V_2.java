// Stands in for AndroidX Media3 session (Google's repository only; an obfuscated controller task): V_2. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.session;

public interface V_2 {
    void c(MediaSession.ControllerInfo controller);
}
