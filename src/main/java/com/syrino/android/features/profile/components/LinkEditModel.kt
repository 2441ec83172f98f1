package com.syrino.android.features.profile.components

import android.view.View
import android.widget.TextView
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One personal link being edited: the text typed, the link the server resolved it to, and whether
 * resolving failed. [isDirty] says the text changed since it was last checked.
 */
class LinkEditModel : BaseComponentModel<LinkEditModel>() {
    private var link: EmbeddedLinkData? = null

    /** The text in the field. Changing it forgets the resolved link and the error. */
    var text: String = ""
        set(value) {
            if (value != field) {
                field = value
                link = null
                hasError = false
                isDirty = true
            }
        }

    /** Resolving the text failed (it is not a link the server accepts). */
    @set:JvmName("assignHasError")
    var hasError: Boolean = false

    /** The text changed since it was last resolved. */
    var isDirty: Boolean = false
        private set

    var onEditorActionListener: TextView.OnEditorActionListener? = null
        private set
    var onEditorFocusListener: View.OnFocusChangeListener? = null
        private set

    val hasResolvedLink: Boolean get() = link != null

    /** The link the text resolved to; only when [hasResolvedLink]. */
    val resolvedLink: EmbeddedLinkData get() = checkNotNull(link) { "The link has not resolved" }

    /** [resolved] is what the text stands for; the error is cleared and the text counts as checked. */
    fun setResolvedLink(resolved: EmbeddedLinkData?): LinkEditModel = apply {
        if (resolved != null && text.isBlank()) text = resolved.url
        link = resolved
        if (resolved != null) {
            hasError = false
            isDirty = false
        }
    }

    fun setHasError(error: Boolean): LinkEditModel = apply {
        hasError = error
        if (error) isDirty = false
    }

    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener?): LinkEditModel = apply { onEditorActionListener = listener }

    fun setOnEditorFocusListener(listener: View.OnFocusChangeListener?): LinkEditModel = apply { onEditorFocusListener = listener }
}
