package app.image.viewsize

import android.widget.ImageView
import coil.size.Dimension
import coil.size.Size
import coil.size.ViewSizeResolver
import com.syrino.android.app.managers.Config

class ImageViewSizeResolver(
    override val view: ImageView,
) : ViewSizeResolver<ImageView> {

    /**
     * Falls back only when both dimensions are undefined. If either one is known, the resolved
     * size is returned unchanged.
     */
    override suspend fun size(): Size {
        val size = super.size()

        return if (size.height == Dimension.Undefined && size.width == Dimension.Undefined) {
            // Neither dimension is known: use the screen width so loading can still start.
            // The height stays undefined.
            size.copy(width = Dimension.Pixels(Config.getScreenWidthDeprecated()))
        } else {
            size
        }
    }
}
