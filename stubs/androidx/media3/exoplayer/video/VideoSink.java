// Stands in for AndroidX Media3 ExoPlayer (Google's repository only): VideoSink. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.exoplayer.video;

public interface VideoSink {
    /** Hears rendering events. */
    interface Listener {
        void onFirstFrameRendered(VideoSink videoSink);
        void onFrameDropped(VideoSink videoSink);
    }
}
