package com.syrino.android.ui.components.search

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * The state of a [SearchComponent]: the text typed ([textFieldState]), the hint shown while it is
 * empty and whether the field asks for focus when shown.
 */
class SearchModel(
    hint: String = "",
    val requestFocusOnShow: Boolean = false,
) {
    val textFieldState: TextFieldState = TextFieldState()

    var hint: String by mutableStateOf(hint)

    /** The text typed, trimmed. */
    val searchTerm: String get() = textFieldState.text.toString().trim()

    val hasSearchTerm: Boolean get() = searchTerm.isNotEmpty()
}
