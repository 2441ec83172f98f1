// Stands in for AndroidX Media3 ExoPlayer (Google's repository only): ProgressiveMediaExtractor. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.exoplayer.source;

import androidx.media3.exoplayer.analytics.PlayerId;

public interface ProgressiveMediaExtractor {
    /** Makes an extractor for one player. */
    interface Factory { ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId); }
}
