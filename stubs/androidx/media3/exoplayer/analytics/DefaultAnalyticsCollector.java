// Stands in for AndroidX Media3 ExoPlayer (Google's repository only): DefaultAnalyticsCollector. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.exoplayer.analytics;

import android.util.SparseArray;

public class DefaultAnalyticsCollector {
    /** The latest time of each event. */
    public final SparseArray<AnalyticsListener.EventTime> e = new SparseArray<>();
}
