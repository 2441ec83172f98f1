// Stands in for an obfuscated class of Google datatransport's CCT backend (v5.a): one HTTP request
// to the log endpoint: its URL, its body and the optional API key.
package v5;

import java.net.URL;

/** A request to the CCT log endpoint. */
public final class a_2 {
    /** The endpoint. */
    public final URL a;
    /** The body (a batched log request), encoded by the backend's encoder. */
    public final Object b;
    /** The API key, or null. */
    public final String c;

    public a_2(URL url, Object body, String apiKey) {
        this.a = url;
        this.b = body;
        this.c = apiKey;
    }
}
