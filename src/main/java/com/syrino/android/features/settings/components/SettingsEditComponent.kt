package com.syrino.android.features.settings.components

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.lambdas.DispatchFunction0
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSettingsEditBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A settings row with an editable text: the title above the field; what the member types becomes
 * the model's [SettingsEditModel.dirtyText], and Save (shown while the text differs from the saved
 * one) hands the model to its click handler.
 */
class SettingsEditComponent(model: SettingsEditModel) : BaseComponent<SettingsEditComponent, SettingsEditModel>(model) {

    /** The row's views (DispatchFunction0 kind 10 binds them to this component's view). */
    val binding: ComponentSettingsEditBinding by lazy { DispatchFunction0(this, 10).invoke() as ComponentSettingsEditBinding }

    override fun getLayoutResource(): Int = R.layout.component_settings_edit

    override fun onInitializeLayout(view: View) {
        detachRootViewClickListener()
        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (model.areEventsSuspended()) return
                model.dirtyText = s?.toString() ?: ""
                renderSaveButton()
            }
        })
        binding.saveButton.setOnClickListener { if (model.isEnabled && model.isDirty) model.signalClick() }
    }

    override fun onRenderLayout() {
        binding.editText.isEnabled = model.isEnabled
        renderSaveButton()
    }

    override fun onPopulateView() {
        binding.title.text = model.title
        binding.title.visibility = if (model.title.isBlank()) View.GONE else View.VISIBLE
        binding.editText.hint = model.hint
        if (binding.editText.text.toString() != model.dirtyText) {
            model.suspendedActions { binding.editText.setText(model.dirtyText) }
        }
    }

    private fun renderSaveButton() {
        binding.saveButton.visibility = if (model.isDirty) View.VISIBLE else View.GONE
    }
}
