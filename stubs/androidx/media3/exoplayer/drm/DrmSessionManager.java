// Stands in for AndroidX Media3 ExoPlayer (Google's repository only): DrmSessionManager. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.exoplayer.drm;

public interface DrmSessionManager {
    /** A reference held on a DRM session. */
    interface DrmSessionReference { void release(); }
}
