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
import com.syrino.android.extensions.ifDarkLight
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
        // Light on the editor's dark grey (classic colours), dark on its light surface.
        field.setTextColor(view.context.getColor(ifDarkLight(R.color.white, R.color.text_primary)))
        field.setHintTextColor(view.context.getColor(R.color.grey_5))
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

    /** The link could not be resolved (saving is blocked while any row has errors). */
    fun hasErrors(): Boolean = model.hasError

    /**
     * Checks the typed text: an address not resolved yet is resolved on the server (the row is
     * busy meanwhile); text that is no address, or that fails to resolve, puts the row in error
     * (ProfileCallbackConsumer 18). Resolved, blank and erroneous rows stay as they are.
     */
    fun updateLinkData() {
        com.syrino.android.features.profile.screens.ProfileCallbackConsumer(18).accept(this)
        model.markDirty()
    }
}
