// Stands in for AndroidX Media3 ExoPlayer (Google's repository only): AudioSink. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.exoplayer.audio;

public interface AudioSink {
    /** An audio track's configuration. */
    final class AudioTrackConfig {
        public final int sampleRate;
        public AudioTrackConfig(int sampleRate) { this.sampleRate = sampleRate; }
    }
    /** Hears the sink's events. */
    interface Listener {
        default void onAudioTrackReleased(AudioTrackConfig audioTrackConfig) {}
        default void onSilenceSkipped() {}
    }
}
