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

    /** Set once the preview is shown. */
    var isGifLoaded: Boolean = false

    fun setGif(gif: GifData): GifPickerItemModel = apply {
        originalUrl = gif.originalUrl
        previewUrl = gif.previewUrl
        isGifLoaded = false
    }
}
