// Stands in for an obfuscated class of Google datatransport's CCT backend (v5.c, the
// CctTransportBackend): the request encoder and the read timeout.
package v5;

import com.google.firebase.encoders.DataEncoder;

/** The CCT transport backend's settings. */
public final class c_2 {
    /** Encodes request bodies as JSON. */
    public final DataEncoder a;
    /** Read timeout in milliseconds. */
    public final int g;

    public c_2(DataEncoder encoder, int readTimeoutMillis) {
        this.a = encoder;
        this.g = readTimeoutMillis;
    }
}
