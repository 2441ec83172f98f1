// Stands in for AndroidX Media3 (Google's repository only): NetworkTypeObserver. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.common.util;

public final class NetworkTypeObserver {
    /** Hears network type changes. */
    public interface Listener { void onNetworkTypeChanged(int networkType); }
    /** 0 is unknown. */
    public int getNetworkType() { return 0; }
}
