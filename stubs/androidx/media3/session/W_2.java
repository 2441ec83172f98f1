// Stands in for AndroidX Media3 session (Google's repository only; the obfuscated legacy session stub): W_2. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.session;

public class W_2 {
    public final Q g;
    public W_2(Q session) { this.g = session; }
}
