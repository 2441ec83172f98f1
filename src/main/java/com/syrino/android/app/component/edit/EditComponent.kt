package com.syrino.android.app.component.edit

import android.text.InputType
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.syrino.android.R
import com.syrino.android.databinding.ComponentEditBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A one-line text field with its hint and a message line under it (red while the model has an
 * error). What the member types goes to the model ([EditModel.signalTextChanged]); focus changes
 * go to [EditModel.signalFocusChanged].
 */
open class EditComponent(model: EditModel) : BaseComponent<EditComponent, EditModel>(model) {

    val binding by AutoComponentViewBinding(this) { ComponentEditBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_edit

    override fun onInitializeLayout(view: View) {
        detachRootViewClickListener()
        binding.editText.addAfterTextChangedWatcher { text ->
            if (!model.areEventsSuspended()) model.signalTextChanged(text?.toString() ?: "")
        }
        binding.editText.setOnFocusChangeListener { _, focused -> model.signalFocusChanged(focused) }
    }

    override fun onRenderLayout() {
        binding.editText.inputType = if (model.isPassword) {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        } else {
            InputType.TYPE_CLASS_TEXT
        }
        binding.editText.isEnabled = model.isEnabled
        binding.leftMessage.setTextColor(
            resolveColor(if (model.hasError) R.color.text_warning else ifDarkLight(R.color.grey_3, R.color.text_secondary))
        )
    }

    override fun onPopulateView() {
        model.takeChangedProperties()
        binding.editText.hint = model.hintText.get(viewContext)
        val typed = model.inputText.value
        if (binding.editText.text.toString() != typed) {
            model.suspendedActions { binding.editText.setText(typed) }
        }
        val message = model.leftMessageText.get(viewContext)
        binding.leftMessage.text = message
        binding.leftMessage.visibility = if (message.isEmpty()) View.GONE else View.VISIBLE
    }

    /** Puts the cursor in the field and shows the keyboard. */
    fun onFocusRequested() {
        if (!hasView()) return
        binding.editText.requestFocus()
        val keyboard = viewContext.getSystemService(InputMethodManager::class.java)
        keyboard?.showSoftInput(binding.editText, 0)
    }

    /** Puts the cursor after the text, once the text set on the model is shown. */
    fun setCursorToEnd() {
        binding.editText.post { binding.editText.setSelection(binding.editText.text.length) }
    }

    override fun requestFocus(): EditComponent {
        onFocusRequested()
        return this
    }
}
