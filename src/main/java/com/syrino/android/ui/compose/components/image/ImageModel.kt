package com.syrino.android.ui.compose.components.image

import android.graphics.Bitmap
import androidx.compose.runtime.Immutable
import com.syrino.android.R
import com.syrino.android.app.models.images.BitmapImage
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.images.MNImage
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.constants.ImageScale

/** The image an ImageComponent shows; callers name it image or imageSource. */
@Immutable
class ImageModel(image: MNImage? = null, imageSource: MNImage? = image) {
    val image: MNImage = requireNotNull(imageSource) { "ImageModel needs an image" }

    override fun equals(other: Any?): Boolean = other is ImageModel && image == other.image

    override fun hashCode(): Int = image.hashCode()

    override fun toString(): String = "ImageModel(image=$image)"

    companion object {
        /** A square avatar loaded from [imageUrl], cropped to fill, the placeholder shown meanwhile. */
        @JvmStatic
        fun simpleAvatarImageModel(imageUrl: String?): ImageModel = ImageModel(
            UrlImage(
                url = imageUrl.orEmpty(),
                scale = ImageScale.CROP,
                aspectRatio = AspectRatio.SQUARE,
                placeholder = ImageResourceId(R.drawable.placeholder, MNString.EMPTY),
                contentDescription = MNString.EMPTY,
            )
        )

        /** A square avatar from [bitmap] (one just picked); null gives the placeholder. */
        @JvmStatic
        fun simpleAvatarImageModel(bitmap: Bitmap?): ImageModel =
            if (bitmap == null) simpleAvatarImageModel(null as String?)
            else ImageModel(BitmapImage(bitmap, ImageScale.CROP, AspectRatio.SQUARE, MNString.EMPTY))
    }
}
