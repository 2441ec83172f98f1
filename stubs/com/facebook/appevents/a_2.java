// Stands in for Facebook SDK app events (an obfuscated runnable that the app's deep-link listeners post): a_2. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package com.facebook.appevents;

/**
 * Kind 2 hands a deep link the attribution SDK resolved to the registered {@link #linkOpener};
 * other kinds do nothing.
 */
public final class a_2 implements Runnable {
    /** Opens a link handed over by kind 2. */
    public interface LinkOpener { void open(String link); }

    /** Set by the app at start; while unset, links from kind 2 are dropped. */
    public static volatile LinkOpener linkOpener;

    public final String value;
    public final int kind;
    public a_2(String value, int kind) { this.value = value; this.kind = kind; }
    @Override public void run() {
        LinkOpener opener = linkOpener;
        if (kind == 2 && opener != null) opener.open(value);
    }
}
