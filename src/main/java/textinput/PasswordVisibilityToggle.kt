package textinput

import android.text.method.PasswordTransformationMethod
import android.widget.EditText
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.features.feed.screens.FeedClickListener

/**
 * The show/hide button of a password field: a tap shows or hides [target]'s text; the button reads
 * "Show" while the text is hidden and "Hide" while it shows. Set [target] to null to detach.
 */
class PasswordVisibilityToggle(var target: EditText?, private val button: TextView) {

    init {
        target?.transformationMethod = PasswordTransformationMethod.getInstance()
        button.setOnClickListener(FeedClickListener(this, 8))
        updateVisibility()
    }

    /** True while the password text is hidden. */
    val isHidden: Boolean get() = target?.transformationMethod is PasswordTransformationMethod

    /** Labels the button for what a tap will do. */
    fun updateVisibility() {
        button.setText(if (isHidden) R.string.password_show else R.string.password_hide)
    }
}
