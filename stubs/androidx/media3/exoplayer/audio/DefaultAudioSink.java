// Stands in for AndroidX Media3 ExoPlayer (Google's repository only): DefaultAudioSink. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.exoplayer.audio;

public final class DefaultAudioSink implements AudioSink {
    /** Skipped silence frames since the last report. */
    public long k0;
    public AudioSink.Listener t = new AudioSink.Listener() {};
}
