package com.syrino.android.app.component.edit

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of an [EditComponent]: the hint, the typed text ([inputText]), a message under the
 * field ([leftMessageText], drawn as an error while [hasError]) and whether the field has focus.
 * Typed changes go to the text-change handler, focus changes to the focus handler.
 */
open class EditModel : BaseComponentModel<EditModel>() {

    /** The text typed in the field. */
    class InputText internal constructor() {
        var value: String = ""
            internal set

        /** The text; [source] (a context or a screen) is not needed for typed text. */
        operator fun get(source: Any?): String = value

        fun isBlank(): Boolean = value.isBlank()

        fun isNotBlank(): Boolean = value.isNotBlank()

        override fun toString(): String = value
    }

    var hintText: MNString = MNString.EMPTY
    val inputText: InputText = InputText()
    var leftMessageText: MNString = MNString.EMPTY
    var hasError: Boolean = false
    /** True while the field has the input focus (kept by the component). */
    var hasFocus: Boolean = false
        internal set
    /** Masks the typed characters (passwords). */
    var isPassword: Boolean = false
    /** A value the screen keeps with the field (e.g. the question it answers). */
    var dataTag: Any? = null

    private var textChangeHandler: MNBiConsumer<EditModel, String>? = null
    private var focusChangeHandler: MNBiConsumer<EditModel, Boolean>? = null

    /** The property names [markPropertyChanged] redraws; anything else redraws the whole field. */
    private val changedProperties = mutableSetOf<String>()

    fun setHintText(text: MNString): EditModel = apply { hintText = text }

    fun setHasError(hasError: Boolean): EditModel = apply { this.hasError = hasError }

    fun setLeftMessageText(text: MNString): EditModel = apply { leftMessageText = text }

    /** Replaces the typed text (the component shows it on its next populate). */
    fun setInputText(text: String?): EditModel = apply { inputText.value = text ?: "" }

    fun setTextChangeHandler(handler: MNBiConsumer<EditModel, String>?): EditModel = apply { textChangeHandler = handler }

    fun setFocusChangeHandler(handler: MNBiConsumer<EditModel, Boolean>?): EditModel = apply { focusChangeHandler = handler }

    /** Tells the component that [property] (e.g. "LEFT_MESSAGE", "INPUT_TEXT") changed. */
    fun markPropertyChanged(property: String): EditModel {
        changedProperties.add(property)
        return markDirty()
    }

    /** The property names marked since the last call, emptied. */
    internal fun takeChangedProperties(): Set<String> = changedProperties.toSet().also { changedProperties.clear() }

    /** Removes the error message under the field and redraws it. */
    fun clearLeftMessageErrorAndSignal(): EditModel {
        hasError = false
        leftMessageText = MNString.EMPTY
        return markPropertyChanged(LEFT_MESSAGE)
    }

    /** Called by the component when the member typed: stores the text and tells the handler. */
    fun signalTextChanged(text: String) {
        inputText.value = text
        MNCallback.safeInvoke(textChangeHandler, this, text)
    }

    /** Called by the component when the field gains or loses focus. */
    fun signalFocusChanged(focused: Boolean) {
        hasFocus = focused
        MNCallback.safeInvoke(focusChangeHandler, this, focused)
    }

    companion object {
        const val LEFT_MESSAGE = "LEFT_MESSAGE"
        const val INPUT_TEXT = "INPUT_TEXT"
    }
}
