// Stands in for AndroidX Media3 ExoPlayer (Google's repository only): VideoRendererEventListener. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.exoplayer.video;

import androidx.media3.common.VideoSize;

public interface VideoRendererEventListener {
    default void onVideoSizeChanged(VideoSize videoSize) {}
    default void onVideoCodecError(Exception videoCodecError) {}
    default void onVideoDecoderReleased(String decoderName) {}
    default void onRenderedFirstFrame(Object output, long renderTimeMs) {}

    /** Sends events to a listener. */
    final class EventDispatcher {
        public final VideoRendererEventListener b;
        public EventDispatcher(VideoRendererEventListener listener) { this.b = listener; }
    }
}
