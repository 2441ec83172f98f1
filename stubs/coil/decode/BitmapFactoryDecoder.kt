// Stands in for Coil's BitmapFactoryDecoder (coil.decode, an Android library): decodes the image
// bytes of its source with Android's BitmapFactory.
package coil.decode

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.InputStream

/** Decodes the stream that [source] opens. */
class BitmapFactoryDecoder(private val source: () -> InputStream) {
    /** Decodes with [options]; throws when the bytes are not an image. */
    fun decode(options: BitmapFactory.Options): Bitmap =
        source().use { BitmapFactory.decodeStream(it, null, options) }
            ?: throw IllegalStateException("BitmapFactory returned a null bitmap.")
}
