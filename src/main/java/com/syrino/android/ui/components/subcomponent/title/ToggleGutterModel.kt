package com.syrino.android.ui.components.subcomponent.title

/** An on/off switch in a title bar; a tap flips [isChecked] and calls the click handler. */
open class ToggleGutterModel @JvmOverloads constructor(var isChecked: Boolean = false) : BaseGutterModel<ToggleGutterModel>() {
    override fun createItem() = ToggleGutterItem(this)
}
