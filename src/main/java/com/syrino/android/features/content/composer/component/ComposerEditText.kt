package com.syrino.android.features.content.composer.component

import android.content.Context
import android.util.AttributeSet
import com.syrino.android.ui.views.CustomEditText

/**
 * The composer's text field. Mentions are kept in the text as "@Name"; [textWithMentionAnchors]
 * is the text as sent.
 */
class ComposerEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : CustomEditText(context, attrs) {

    /** The text as the server takes it. */
    val textWithMentionAnchors: String get() = text?.toString().orEmpty()

    /**
     * Ends the text with "?" (for questions and polls) unless it already ends so or is empty.
     * True when the mark was added.
     */
    fun appendQuestionMark(): Boolean {
        val current = text?.toString().orEmpty()
        if (current.isBlank() || current.trimEnd().endsWith("?")) return false
        val selection = selectionStart
        append("?")
        if (selection in 0..current.length) setSelection(selection)
        return true
    }
}
