package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of an [ImageComponent]: the picture's address (or a drawable), its height in pixels
 * (0 keeps the picture's own proportions) and an icon drawn over it, such as a play button.
 */
open class ImageModel : BaseComponentModel<ImageModel>() {
    var imageUrl: String? = null
    @DrawableRes
    var imageResId: Int = 0
    var imageHeight: Int = 0
    @DrawableRes
    var iconResId: Int = 0

    fun setIconPlay(): ImageModel = apply { iconResId = R.drawable.play_circle_48 }
    fun clearIcon(): ImageModel = apply { iconResId = 0 }
}
