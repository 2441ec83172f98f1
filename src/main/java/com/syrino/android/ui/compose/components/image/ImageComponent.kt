/*
 * Draws an ImageModel by branching on the kind of image it holds: a drawable resource, a raw
 * resource, a URL or an in-memory bitmap. Resource images go through Image with a painter, URL
 * images go through Coil's AsyncImage, and bitmaps are converted to an ImageBitmap first. The URL
 * and bitmap branches size the view by the model's aspect ratio and translate its ImageScale with
 * toContentScale. The resource branches take a ContentScale and a color filter straight from the
 * image.
 */
package com.syrino.android.ui.compose.components.image

import imagehelpers.imageSemantics
import imagehelpers.onImageError
import imagehelpers.onImageLoading
import imagehelpers.onImageSuccess

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics

import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter

import com.syrino.android.app.models.images.BitmapImage
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.images.RawResourceId
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.models.User
import com.syrino.android.extensions.get
import com.syrino.android.extensions.isAnimatedImage
import com.syrino.android.models.utils.images.ImgUtil

/**
 * Every branch extends the caller's modifier instead of replacing it, so sizing passed in still
 * applies.
 */
@Composable
fun ImageComponent(
    model: ImageModel,
    modifier: Modifier = Modifier,
) {
    val image = model.image
    // A blank description is treated as no description at all
    val contentDescription = image.contentDescription.get().let { if (it.isBlank()) null else it }

    when (image) {
        is ImageResourceId -> {
            // No aspect ratio is forced here, so the drawable and the modifier decide the size.
            Image(
                painter = painterResource(image.imageResourceId),
                contentDescription = contentDescription,
                modifier = modifier.semantics { imageSemantics(image) },
                contentScale = image.contentScale,
                colorFilter = image.colorFilter,
            )
        }

        is RawResourceId -> {
            Image(
                painter = rememberAsyncImagePainter(image.rawResourceId),
                contentDescription = contentDescription,
                modifier = modifier.semantics { imageSemantics(image) },
                contentScale = image.contentScale,
                colorFilter = image.colorFilter,
            )
        }

        is UrlImage -> {
            // The same painter serves as the placeholder, error and fallback image, so a failed or
            // null load shows the placeholder. If the model has no placeholder, all three are
            // null.
            val placeholder = getPlaceholderPainter(image)
            // Show a still frame of animated images when the user has turned GIF autoplay off
            val imageUrl = if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.GIF_AUTOPLAY)
                && image.imageUrl.isAnimatedImage()
                && !User.current().isGifAutoplayEnabled()
            ) {
                // All three checks must pass: the flag is on, the URL is animated, and the user
                // has autoplay off. Otherwise the URL is used unchanged.
                ImgUtil.generateStillImagePath(image.imageUrl)
            } else {
                image.imageUrl
            }
            val contentScale = toContentScale(image.scaleType)
            // The loading, success and error callbacks each pass the UrlImage together with Coil's
            // state to the imagehelpers handlers.
            AsyncImage(
                model = imageUrl,
                contentDescription = contentDescription,
                modifier = modifier
                    .aspectRatio(image.aspectRatio.ratio)
                    .semantics { imageSemantics(image) },
                placeholder = placeholder,
                error = placeholder,
                fallback = placeholder,
                onLoading = { onImageLoading(image, it) },
                onSuccess = { onImageSuccess(image, it) },
                onError = { onImageError(image, it) },
                contentScale = contentScale,
            )
        }

        is BitmapImage -> {
            val bitmap = image.bitmap.asImageBitmap()
            val contentScale = toContentScale(image.scaleType)
            val aspectModifier = modifier.aspectRatio(image.aspectRatio.ratio)
            Image(
                bitmap = bitmap,
                contentDescription = contentDescription,
                modifier = aspectModifier.semantics { imageSemantics(image) },
                contentScale = contentScale,
            )
        }
    }
}

/**
 * Builds a painter for the URL image's optional placeholder, loading each kind the way the
 * branches above do. The exception is a bitmap, which goes to Coil instead of being converted.
 */
@Composable
private fun getPlaceholderPainter(image: UrlImage): Painter? =
    when (val placeholder = image.placeholder) {
        is ImageResourceId -> painterResource(placeholder.imageResourceId)
        is RawResourceId -> rememberAsyncImagePainter(placeholder.rawResourceId)
        is UrlImage -> rememberAsyncImagePainter(placeholder.imageUrl)
        is BitmapImage -> rememberAsyncImagePainter(placeholder.bitmap)
        null -> null
    }

/**
 * Only FIT and CROP are mapped, and the when has no else branch, so a new ImageScale value needs a
 * case here.
 */
fun toContentScale(scale: ImageScale): ContentScale =
    when (scale) {
        ImageScale.FIT -> ContentScale.Fit
        ImageScale.CROP -> ContentScale.Crop
    }
