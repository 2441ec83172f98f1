package com.syrino.android.features.profile.screens

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.ui.dialogs.MBDialog

/**
 * Asks for the address of a new personal link; Add puts it in the row that "+ Add new" opened in the
 * personal links editor it was shown from (the row resolves the link when the editor is saved).
 */
class PersonalLinksEditModalDialog : MBDialog() {
    private var editor: PersonalLinksEditFragment? = null

    /** The field the address is typed in (once the view exists). */
    var input: EditText? = null
        private set

    /** Shows this dialog above [fragment]; the new link goes to its list. */
    fun showIn(fragment: PersonalLinksEditFragment) {
        editor = fragment
        show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val dp = context.resources.displayMetrics.density
        val field = EditText(context).apply {
            id = R.id.personal_link_input
            hint = context.getString(R.string.personal_link_hint)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
            setSingleLine()
        }
        input = field
        fun button(textRes: Int, onClick: () -> Unit) = TextView(context).apply {
            text = context.getString(textRes)
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(Color.rgb(0x1E, 0x63, 0xD6))
            setPadding((16 * dp).toInt(), (10 * dp).toInt(), (8 * dp).toInt(), (10 * dp).toInt())
            setOnClickListener { onClick() }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding((24 * dp).toInt(), (20 * dp).toInt(), (24 * dp).toInt(), (12 * dp).toInt())
            background = GradientDrawable().apply { setColor(Color.WHITE); cornerRadius = 12 * dp }
            minimumWidth = (280 * dp).toInt()
            addView(TextView(context).apply {
                text = context.getString(R.string.add_personal_link)
                setTextColor(Color.BLACK)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                setTypeface(typeface, Typeface.BOLD)
            })
            addView(field)
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.END
                addView(button(R.string.cancel) { dismiss() })
                addView(button(R.string.add_link_action) { addLink(field.text.toString()) })
            })
        }
    }

    /** Puts [address] in the editor's newly opened row and closes; a blank address only closes. */
    fun addLink(address: String) {
        val url = address.trim()
        val list = editor?.listCreator
        if (url.isNotEmpty() && list != null) {
            // "+ Add new" has already opened the row (the last one) unless the list was full.
            val item = list.rowItems().lastOrNull() as? LinkEditComponent
            if (item != null && item.inputText.isEmpty()) {
                item.model.text = url
                item.renderAndPopulate()
            }
        }
        dismiss()
    }

    companion object {
        @JvmStatic
        fun create(): PersonalLinksEditModalDialog = PersonalLinksEditModalDialog()
    }
}
