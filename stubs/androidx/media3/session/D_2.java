// Stands in for AndroidX Media3 session (Google's repository only; the obfuscated legacy browser service): D_2. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.session;

public class D_2 {
    /** The legacy stub with its library session. */
    public static final class LegacyStub {
        public final I_2 n;
        public LegacyStub(I_2 session) { this.n = session; }
    }
    public final LegacyStub d;
    public D_2(I_2 session) { this.d = new LegacyStub(session); }
}
