// Stands in for AndroidX Media3 ExoPlayer (Google's repository only): MediaCodecInfo. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.exoplayer.mediacodec;

import androidx.media3.common.Format;

public final class MediaCodecInfo {
    public final String mimeType;
    public MediaCodecInfo(String mimeType) { this.mimeType = mimeType; }
    /** Whether the codec decodes the format's sample type. */
    public boolean isFormatFunctionallySupported(Format format) {
        return format != null && mimeType != null && mimeType.equals(format.sampleMimeType);
    }
}
