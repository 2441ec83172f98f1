// Stands in for AndroidX Media3 ExoPlayer (Google's repository only): BitmapFactoryImageDecoder. Plain stand-in with only the members the app's merged callbacks
// call; it does no work of the library.
package androidx.media3.exoplayer.image;

import android.graphics.Bitmap;

public final class BitmapFactoryImageDecoder {
    /** Decodes bytes to a bitmap. */
    public interface BitmapDecoder {
        Bitmap decode(byte[] data, int length) throws ImageDecoderException;
    }
}
