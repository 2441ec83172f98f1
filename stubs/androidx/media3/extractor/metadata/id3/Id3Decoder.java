// Stands in for AndroidX Media3 (Google's repository only): Id3Decoder. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.extractor.metadata.id3;

public final class Id3Decoder {
    /** Chooses which ID3 frames to decode. */
    public interface FramePredicate {
        boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3);
    }
}
