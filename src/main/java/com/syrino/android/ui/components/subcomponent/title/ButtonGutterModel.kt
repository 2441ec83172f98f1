package com.syrino.android.ui.components.subcomponent.title

import com.syrino.android.app.models.strings.MNString

/** A small filled button in a title bar; it shows a spinner while busy. */
open class ButtonGutterModel @JvmOverloads constructor(var text: MNString = MNString.EMPTY) : BaseGutterModel<ButtonGutterModel>() {
    fun setText(text: MNString): ButtonGutterModel = apply { this.text = text }

    override fun createItem() = ButtonGutterItem(this)
}
