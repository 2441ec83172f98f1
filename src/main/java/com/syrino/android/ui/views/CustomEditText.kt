package com.syrino.android.ui.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import com.linkedin.android.spyglass.tokenization.QueryToken
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver
import com.syrino.android.app.models.colors.MNColor

/**
 * The app's edit text: [MNColor] text colours, a simple after-text-changed hook, and the
 * @mention / #hashtag token being typed at the cursor, told to [queryTokenReceiver] after each change.
 */
open class CustomEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle,
) : EditText(context, attrs, defStyleAttr) {

    fun setTextColor(color: MNColor) = setTextColor(color.get(context))

    /** Empties the field. */
    fun clear() {
        setText("")
    }

    /** Told the token at the cursor after every change (an empty token when there is none). */
    var queryTokenReceiver: QueryTokenReceiver? = null

    /**
     * The word ending at the cursor when it is an @mention or #hashtag being typed (the symbol then
     * letters, digits, "_", "." or "-"), else null.
     */
    val queryTokenIfValid: QueryToken?
        get() {
            val value = text?.toString() ?: return null
            val end = selectionEnd
            if (end <= 0 || end > value.length) return null
            var start = end
            while (start > 0 && !value[start - 1].isWhitespace()) start--
            val word = value.substring(start, end)
            val symbol = word.firstOrNull() ?: return null
            if (symbol != '@' && symbol != '#') return null
            if (word.drop(1).any { !(it.isLetterOrDigit() || it == '_' || it == '.' || it == '-') }) return null
            return QueryToken(word, symbol)
        }

    init {
        addAfterTextChangedWatcher {
            queryTokenReceiver?.onQueryReceived(queryTokenIfValid ?: QueryToken(""))
        }
    }

    /** The current text without leading and trailing whitespace ("" when empty). */
    val trimmedText: String get() = text?.toString()?.trim() ?: ""

    /** Calls [action] with the new text after every change. */
    fun addAfterTextChangedWatcher(action: (Editable?) -> Unit) {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) = action(s)
        })
    }
}
