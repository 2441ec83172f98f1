/*
 * Draws a settings row from SettingsSwitchModel, binding the views in onInitializeLayout. Both the
 * row and the switch call signalToggle, which flips the model's own toggled value rather than
 * reading the view's state.
 */
package com.syrino.android.features.settings.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSettingsSwitchBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A settings row with a title, an optional description and a switch; a tap on the row or the
 * switch flips it ([SettingsSwitchModel.signalToggle]).
 */
class SettingsSwitchComponent(model: SettingsSwitchModel) : BaseComponent<SettingsSwitchComponent, SettingsSwitchModel>(model) {

    /**
     * Set in onInitializeLayout; the render and populate methods read it, and reading it before
     * that throws.
     */
    private lateinit var binding: ComponentSettingsSwitchBinding

    override fun getLayoutResource(): Int = R.layout.component_settings_switch

    override fun onInitializeLayout(view: View) {
        binding = ComponentSettingsSwitchBinding.bind(view)
        detachRootViewClickListener()
        view.setOnClickListener { if (!isLocked && model.isEnabled) model.signalToggle() }
        // Unlike a tap on the row, a tap on the switch flips the view itself. When the row is
        // locked or the model disabled, renderAndPopulate runs and the model is left as it was.
        binding.toggle.setOnClickListener { if (!isLocked && model.isEnabled) model.signalToggle() else renderAndPopulate() }
    }

    override fun onRenderLayout() {
        binding.divider.visibility = if (model.showDivider) View.VISIBLE else View.GONE
        binding.description.visibility = if (model.description.isBlank()) View.GONE else View.VISIBLE
    }

    override fun onPopulateView() {
        binding.title.text = model.title
        binding.description.text = model.description
        binding.toggle.isChecked = model.toggled
    }
}
