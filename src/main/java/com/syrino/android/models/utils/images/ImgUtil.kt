package com.syrino.android.models.utils.images

import android.net.Uri
import com.syrino.android.data.constants.ImageScale

/**
 * Addresses of resized images: the image server resizes an image given width, height and fit
 * (whole image inside the box) or crop (box filled) as query parameters.
 */
object ImgUtil {
    /** [url] resized to [width] x [height] with [scale]; "" for an empty url, a local file as is. */
    @JvmStatic
    @JvmOverloads
    fun generateImagePath(url: String?, width: Int, height: Int, scale: ImageScale = ImageScale.CROP): String {
        if (url.isNullOrBlank()) return ""
        if (!url.startsWith("http")) return url
        return Uri.parse(url).buildUpon()
            .appendQueryParameter("width", width.coerceAtLeast(1).toString())
            .appendQueryParameter("height", height.coerceAtLeast(1).toString())
            .appendQueryParameter("fit", if (scale == ImageScale.FIT) "contain" else "cover")
            .build().toString()
    }

    /** A square crop of [url] [size] pixels wide, for round avatars. */
    @JvmStatic
    fun generateCircleImagePath(url: String?, size: Int): String = generateImagePath(url, size, size, ImageScale.CROP)

    /** The first frame of an animated image (GIF) at [url]. */
    @JvmStatic
    fun generateStillImagePath(url: String?): String {
        if (url.isNullOrBlank()) return ""
        if (!url.startsWith("http")) return url
        return Uri.parse(url).buildUpon().appendQueryParameter("frame", "0").build().toString()
    }
}
