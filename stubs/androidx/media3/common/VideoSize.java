// Stands in for AndroidX Media3 (Google's repository only): VideoSize. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.common;

public final class VideoSize {
    public final int width;
    public final int height;
    public final int unappliedRotationDegrees;
    public final float pixelWidthHeightRatio;
    public VideoSize(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        this.width = width; this.height = height;
        this.unappliedRotationDegrees = unappliedRotationDegrees; this.pixelWidthHeightRatio = pixelWidthHeightRatio;
    }
}
