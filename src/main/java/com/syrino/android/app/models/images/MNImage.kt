package com.syrino.android.app.models.images

import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale

/** An image to show: a drawable or raw resource, a URL or a bitmap, with its description. */
sealed class MNImage {
    /** What the image shows, for accessibility; empty when it is decorative. */
    abstract val contentDescription: MNString
}

/** A drawable resource, drawn with [contentScale] and an optional tint. */
data class ImageResourceId(
    @DrawableRes val drawableResId: Int,
    override val contentDescription: MNString,
    val contentScale: ContentScale = ContentScale.Fit,
    val colorFilter: ColorFilter? = null,
) : MNImage() {
    /** The drawable resource id. */
    val imageResourceId: Int get() = drawableResId
}

/** A raw resource (an animation or image file that is not a drawable). */
data class RawResourceId(
    @RawRes val rawResourceId: Int,
    override val contentDescription: MNString,
    val contentScale: ContentScale = ContentScale.Fit,
    val colorFilter: ColorFilter? = null,
) : MNImage()

/**
 * An image loaded from [url], scaled by [scale] into a box of [aspectRatio]; [placeholder] is
 * shown while it loads or when it fails.
 */
data class UrlImage(
    val url: String,
    val scale: ImageScale,
    override val aspectRatio: AspectRatio,
    val placeholder: MNImage? = null,
    val colorFilter: ColorFilter? = null,
    val testTag: String? = null,
    override val contentDescription: MNString,
) : MNImage(), SizedImage {
    /** The URL to load. */
    val imageUrl: String get() = url
    override val scaleType: ImageScale get() = scale
}

/** An image already in memory. */
data class BitmapImage(
    val bitmap: Bitmap,
    val scale: ImageScale,
    override val aspectRatio: AspectRatio,
    override val contentDescription: MNString,
) : MNImage(), SizedImage {
    override val scaleType: ImageScale get() = scale
}

/** An image drawn into a box of a fixed aspect ratio. */
interface SizedImage {
    val scaleType: ImageScale
    val aspectRatio: AspectRatio
}
