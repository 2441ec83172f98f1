// Stand-in for Coil's coil.request.ImageRequest (an Android library, not served for the JVM): what
// an image load was asked for, the [data] to load (URL string, raw resource id or Bitmap) in [context].
package coil.request

import android.content.Context

/** One image load: [data] loaded in [context]. */
class ImageRequest internal constructor(
    val context: Context?,
    val data: Any?,
) {
    override fun toString(): String = "ImageRequest(data=$data)"
}
