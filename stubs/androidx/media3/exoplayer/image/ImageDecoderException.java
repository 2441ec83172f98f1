// Stands in for AndroidX Media3 ExoPlayer (Google's repository only): ImageDecoderException. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.exoplayer.image;

public final class ImageDecoderException extends Exception {
    public ImageDecoderException(String message) { super(message); }
    public ImageDecoderException(Throwable cause) { super(cause); }
}
