package com.syrino.android.ui.components.subcomponent.title

import androidx.annotation.DrawableRes

/** An icon button in a title bar. */
open class IconGutterModel @JvmOverloads constructor(@DrawableRes var iconRes: Int = 0) : BaseGutterModel<IconGutterModel>() {
    /** Icon size in dp. */
    var iconSize: Int = 24

    fun setIconRes(@DrawableRes id: Int): IconGutterModel = apply { iconRes = id }

    override fun createItem() = IconGutterItem(this)
}
