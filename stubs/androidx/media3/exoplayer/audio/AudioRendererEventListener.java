// Stands in for AndroidX Media3 ExoPlayer (Google's repository only): AudioRendererEventListener. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.exoplayer.audio;

public interface AudioRendererEventListener {
    default void onAudioDecoderReleased(String decoderName) {}

    /** Sends events to a listener. */
    final class EventDispatcher {
        public final AudioRendererEventListener b;
        public EventDispatcher(AudioRendererEventListener listener) { this.b = listener; }
    }
}
