package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a [LegacyEditComponent]: the title, hint, error and badge texts, the text typed
 * (read from the field while it is shown), icons, an input mask and pattern, and the character
 * limit shown under the field.
 */
open class LegacyEditModel : BaseComponentModel<LegacyEditModel>() {

    var titleText: String = ""
    var hintText: String = ""
    var errorText: String = ""
    var badgeText: String = ""

    private var storedInput: String = ""
    private var filledField: android.widget.EditText? = null

    /** The text of the field: what is typed while the field is shown, else the text set. */
    var inputText: String
        get() {
            val field = (handler as? LegacyEditComponent)?.takeIf { it.hasView() }?.inputEditText ?: return storedInput
            // A field read for the first time after its view was made starts with the text set before.
            if (filledField !== field) {
                filledField = field
                if (field.text?.toString() != storedInput) field.setText(storedInput)
            }
            return field.text?.toString() ?: storedInput
        }
        set(value) {
            storedInput = value
            val component = handler as? LegacyEditComponent ?: return
            if (component.hasView() && component.inputEditText.text?.toString() != value) {
                component.inputEditText.setText(value)
            }
        }

    /** The input mask in the mask library's notation, e.g. "[00]/[00]"; empty for none. */
    var inputMask: MNString = MNString.EMPTY

    /** A pattern the text must match; null for none. */
    var pattern: Regex? = null

    @DrawableRes
    var leftIconResId: Int = 0

    @DrawableRes
    var rightIconResId: Int = 0

    var hasClearButton: Boolean = false
        private set

    var showInputLimit: Boolean = false
        private set

    /** The most characters the field takes (shown under it with [showInputLimit]); 0 for no limit. */
    var inputLimit: Int = 0

    val hasTitleText: Boolean get() = titleText.isNotEmpty()
    val hasHintText: Boolean get() = hintText.isNotEmpty()
    val hasErrorText: Boolean get() = errorText.isNotEmpty()
    val hasBadge: Boolean get() = badgeText.isNotEmpty()
    val hasInputText: Boolean get() = inputText.isNotEmpty()
    val hasInputMask: Boolean get() = !inputMask.isEmpty()
    val hasPattern: Boolean get() = pattern != null
    val hasLeftIcon: Boolean get() = leftIconResId != 0
    val hasRightIcon: Boolean get() = rightIconResId != 0

    /** Shows a clear (x) button at the right of the field. */
    fun setClearButton(): LegacyEditModel = apply {
        hasClearButton = true
        if (rightIconResId == 0) rightIconResId = com.syrino.android.R.drawable.close_24
    }

    fun setShowInputLimit(show: Boolean): LegacyEditModel = apply { showInputLimit = show }
}

/** The texts of a [LegacyEditModel] read for a component, as MNString values are. */
internal operator fun String.get(component: BaseComponent<*, *>): String = this
