package textinput

import android.widget.EditText
import android.view.View
import com.syrino.android.features.feed.screens.FeedClickListener

/**
 * The clear button of a text field: shown only while [target] holds text; a tap clears it. Set
 * [target] to null to detach (a detached handler does nothing).
 */
class EditTextClearHandler(var target: EditText?, private val button: View) {

    init {
        button.setOnClickListener(FeedClickListener(this, 6))
        target?.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: android.text.Editable?) = updateVisibility()
        })
        updateVisibility()
    }

    /** Shows the button while the field holds text. */
    fun updateVisibility() {
        button.visibility = if (target?.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
