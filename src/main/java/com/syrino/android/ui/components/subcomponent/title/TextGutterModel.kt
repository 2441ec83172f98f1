package com.syrino.android.ui.components.subcomponent.title

import androidx.annotation.StringRes
import com.syrino.android.app.models.strings.MNString

/** A text in a title bar: the title itself, or a text button when [isButton]. */
open class TextGutterModel @JvmOverloads constructor(var text: MNString = MNString.EMPTY, var isButton: Boolean = false) :
    BaseGutterModel<TextGutterModel>() {

    /** Line limit of the text; 0 for none. */
    var maxLines: Int = 1

    fun setText(text: MNString): TextGutterModel = apply { this.text = text }
    fun setText(text: String?): TextGutterModel = setText(MNString.fromString(text))
    fun setText(@StringRes id: Int): TextGutterModel = setText(MNString.fromStringRes(id))

    override fun createItem() = TextGutterItem(this)
}
