package com.syrino.android.features.profile.components

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import com.syrino.android.R
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A text field for one personal link, drawn from its [LinkEditModel]: the typed text, shown in
 * error colours when resolving failed.
 */
class LinkEditComponent(model: LinkEditModel) : BaseComponent<LinkEditComponent, LinkEditModel>(model) {

    private var editText: EditText? = null

    /** The text typed in the field, trimmed. */
    val inputText: String get() = model.text.trim()

    override fun getLayoutResource(): Int = R.layout.component_link_edit

    override fun onInitializeLayout(view: View) {
        val field = EditText(view.context)
        field.setSingleLine()
        field.setText(model.text)
        field.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { model.text = s?.toString().orEmpty() }
        })
        field.setOnEditorActionListener(model.onEditorActionListener)
        field.onFocusChangeListener = model.onEditorFocusListener
        (view as? FrameLayout)?.addView(field)
        editText = field
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        val field = editText ?: return
        if (field.text.toString() != model.text) field.setText(model.text)
        field.isEnabled = !model.isBusy
        field.error = if (model.hasError) field.context.getString(R.string.invalid_link) else null
    }

    /**
     * Text the server did not resolve is kept as a plain link (its URL is the text), so it is saved
     * too; a blank field keeps no link.
     */
    /** The link could not be resolved (saving is blocked while any row has errors). */
    fun hasErrors(): Boolean = model.hasError

    fun updateLinkData() {
        if (!model.hasResolvedLink && inputText.isNotBlank()) {
            model.setResolvedLink(EmbeddedLinkData().apply { url = inputText })
        }
        model.markDirty()
    }
}
