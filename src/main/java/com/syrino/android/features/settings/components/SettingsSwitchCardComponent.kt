/*
 * Draws a card from SettingsSwitchCardModel: onPopulateView copies the title, description and
 * toggled values into the views. onRenderLayout sets whether the switch is enabled and hides a
 * blank description. A tap on the switch sends the switch's own checked state back to the model
 * through signalToggle.
 */
package com.syrino.android.features.settings.components

import android.view.View
import app.lambdas.DispatchFunction0
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSettingsSwitchCardBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A card with a title, a description and a switch; flipping the switch goes to
 * [SettingsSwitchCardModel.signalToggle].
 */
class SettingsSwitchCardComponent(model: SettingsSwitchCardModel) : BaseComponent<SettingsSwitchCardComponent, SettingsSwitchCardModel>(model) {

    /** The card's views (DispatchFunction0 kind 12 binds them to this component's view). */
    val binding: ComponentSettingsSwitchCardBinding by lazy { DispatchFunction0(this, 12).invoke() as ComponentSettingsSwitchCardBinding }

    override fun getLayoutResource(): Int = R.layout.component_settings_switch_card

    override fun onInitializeLayout(view: View) {
        detachRootViewClickListener()
        binding.toggle.setOnClickListener {
            // The switch has already flipped itself when this runs, so isChecked is the new state.
            // When the model is disabled, that state is not stored; renderAndPopulate runs
            // instead.
            if (model.isEnabled) model.signalToggle(binding.toggle.isChecked) else renderAndPopulate()
        }
    }

    override fun onRenderLayout() {
        binding.toggle.isEnabled = model.isEnabled
        binding.description.visibility = if (model.description.isBlank()) View.GONE else View.VISIBLE
    }

    override fun onPopulateView() {
        binding.title.text = model.title
        binding.description.text = model.description
        binding.toggle.isChecked = model.toggled
    }
}
