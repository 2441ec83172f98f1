// Stands in for AndroidX Media3 ExoPlayer (Google's repository only): BundledExtractorsAdapter. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.exoplayer.source;

import androidx.media3.extractor.ExtractorsFactory;

public final class BundledExtractorsAdapter implements ProgressiveMediaExtractor {
    public final ExtractorsFactory extractorsFactory;
    public BundledExtractorsAdapter(ExtractorsFactory extractorsFactory) { this.extractorsFactory = extractorsFactory; }
}
