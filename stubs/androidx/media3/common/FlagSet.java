// Stands in for AndroidX Media3 (Google's repository only): FlagSet. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.common;

public final class FlagSet {
    private final android.util.SparseBooleanArray flags = new android.util.SparseBooleanArray();
    public boolean contains(int flag) { return flags.get(flag); }
    public int size() { return flags.size(); }
}
