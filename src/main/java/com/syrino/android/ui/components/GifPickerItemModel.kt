package com.syrino.android.ui.components

import com.syrino.android.data.json.gif.GifData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One GIF in the GIF picker's grid: the URLs of its preview and full size, and whether the
 * preview has loaded (taps are ignored until then).
 */
class GifPickerItemModel @JvmOverloads constructor(gif: GifData? = null) : BaseComponentModel<GifPickerItemModel>() {
    /** The full-size GIF, the one attached when picked. */
    var originalUrl: String = gif?.originalUrl.orEmpty()

    /** The small version shown in the grid. */
    var previewUrl: String = gif?.previewUrl.orEmpty()

    /** The preview's size in pixels (1:1 when Tenor sent none), for the grid cell's ratio. */
    var previewWidth: Int = gif.previewDims().first
    var previewHeight: Int = gif.previewDims().second

    /** Set once the preview is shown. */
    var isGifLoaded: Boolean = false

    fun setGif(gif: GifData): GifPickerItemModel = apply {
        originalUrl = gif.originalUrl
        previewUrl = gif.previewUrl
        previewWidth = gif.previewDims().first
        previewHeight = gif.previewDims().second
        isGifLoaded = false
    }

    private companion object {
        fun GifData?.previewDims(): Pair<Int, Int> {
            val dims = this?.mediaFormats?.get("tinygif")?.dims?.takeIf { it.size >= 2 }
                ?: this?.mediaFormats?.get("gif")?.dims?.takeIf { it.size >= 2 }
            return if (dims == null || dims[0] <= 0 || dims[1] <= 0) 1 to 1 else dims[0] to dims[1]
        }
    }
}
