package com.syrino.android.features.settings.components

import android.view.View
import androidx.core.content.ContextCompat
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSettingsLabelBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/** A settings row: a small label above its value, the value coloured by [SettingsLabelModel.style]. */
class SettingsLabelComponent(model: SettingsLabelModel) : BaseComponent<SettingsLabelComponent, SettingsLabelModel>(model) {

    /** The colour of a row's value: a good, a caution or a warning state. */
    enum class Style(val colorRes: Int) {
        SUCCESS(R.color.color_17),
        CAUTION(R.color.text_caution),
        WARNING(R.color.text_warning)
    }

    private lateinit var binding: ComponentSettingsLabelBinding

    override fun getLayoutResource(): Int = R.layout.component_settings_label

    override fun onInitializeLayout(view: View) {
        binding = ComponentSettingsLabelBinding.bind(view)
    }

    override fun onRenderLayout() {
        val color = model.style?.colorRes ?: R.color.grey_1
        binding.value.setTextColor(ContextCompat.getColor(viewContext, color))
        if (!model.isClickable) detachRootViewClickListener()
    }

    override fun onPopulateView() {
        binding.label.text = model.label
        binding.value.text = model.value
    }
}
