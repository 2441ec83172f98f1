package com.syrino.android.ui.compose.components.textfield

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.syrino.android.app.models.strings.MNString

/**
 * A titled text field: [state] holds its text, [hint] shows while it is empty, and every edit
 * within [maxLength] characters goes to [onTextChanged]. [supportsMentions] lets @mentions be typed.
 */
@Stable
class TextFieldModel(
    val title: MNString = MNString.EMPTY,
    val hint: MNString = MNString.EMPTY,
    val state: MutableState<String> = mutableStateOf(""),
    val onTextChanged: (String) -> Unit = {},
    val supportsMentions: Boolean = false,
    val maxLength: Int = Int.MAX_VALUE,
) {
    /** The field's text with its selection, the cursor starting at the end of [state]'s text. */
    val inputText: MutableState<TextFieldValue> =
        mutableStateOf(TextFieldValue(state.value, TextRange(state.value.length)))

    /** Takes [value] when its text fits [maxLength]: updates the field and [state], tells [onTextChanged]. */
    fun onValueChange(value: TextFieldValue) {
        if (value.text.length > maxLength) return
        val changed = value.text != state.value
        inputText.value = value
        if (changed) {
            state.value = value.text
            onTextChanged(value.text)
        }
    }
}
