// Stand-in for androidx.compose.ui.graphics.asImageBitmap on android.graphics.Bitmap (Android-only
// Compose, not served for the desktop): the bitmap's pixels as a Compose ImageBitmap.
package androidx.compose.ui.graphics

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import org.jetbrains.skia.Image

/** This bitmap as an ImageBitmap (a copy of its pixels, taken through PNG). */
fun Bitmap.asImageBitmap(): ImageBitmap {
    val bytes = ByteArrayOutputStream().also { compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    return Image.makeFromEncoded(bytes).toComposeImageBitmap()
}
