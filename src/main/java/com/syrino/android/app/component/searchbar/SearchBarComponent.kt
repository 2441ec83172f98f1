package com.syrino.android.app.component.searchbar

import android.text.Editable
import android.text.TextWatcher
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchBarBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A one-line search field: each typed change goes to the model as its search term (the model
 * tells its listener), unless [ignoreNextChange] asks to let one change pass unreported.
 */
class SearchBarComponent(model: SearchBarModel) : BaseComponent<SearchBarComponent, SearchBarModel>(model) {

    private lateinit var field: EditText

    /** Set before changing the text from code, so that change is not reported as a new term. */
    var ignoreNextChange: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val root = ComponentSearchBarBinding.inflate(inflater, parent, false).root as ViewGroup
        field = EditText(inflater.context).apply {
            isSingleLine = true
            // The field has its own box (the surface colour), so its words read on a dark screen (the chat member picker) as on a light one.
            background = GradientDrawable().apply { setColor(context.getColor(R.color.surface)); cornerRadius = 8 * resources.displayMetrics.density }
            setTextColor(context.getColor(R.color.text_primary))
            setHintTextColor(context.getColor(R.color.text_tertiary))
            (12 * resources.displayMetrics.density).toInt().let { setPadding(it, it / 2, it, it / 2) }
        }
        root.addView(field)
        return root
    }

    override fun onInitializeLayout(view: View) {
        field.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                app.ui.actions.UiAction(this@SearchBarComponent, 3).run()
            }
        })
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        field.hint = model.searchHint.get(viewContext)
        if (field.text.toString() != model.searchTerm) {
            ignoreNextChange = true
            field.setText(model.searchTerm)
        }
    }

    /** Hands the field's text to the model as the new search term. */
    fun dispatchChange() {
        model.setSearchTerm(field.text.toString())
    }

    /** Empties the field when the member is typing in it (e.g. after picking a result). */
    fun clearIfFocused() {
        if (hasView() && field.hasFocus() && field.text.isNotEmpty()) field.setText("")
    }
}
