// Stands in for an obfuscated class of Google datatransport's CCT backend (v5.b): the outcome of a
// request: status code, redirect location (or null) and the wait asked for before the next one.
package v5;

import java.net.URL;

/** The response of the CCT log endpoint. */
public final class b {
    public final int a;
    public final URL b;
    public final long c;

    public b(int code, URL redirectUrl, long nextRequestMillis) {
        this.a = code;
        this.b = redirectUrl;
        this.c = nextRequestMillis;
    }
}
