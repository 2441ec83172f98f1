/*
 * Builds a title-and-switch row in code, forwards title taps and user flips to the model, and
 * locks the switch while the model is busy. Populating writes isToggled into the switch inside
 * suspendedActions. The change listener ignores calls made while events are suspended or that
 * already match isToggled, so setting the switch from the model does not come back as a toggle.
 */
package com.syrino.android.ui.components

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Shows a [SwitchModel]: its title and a switch. Flipping the switch tells the model
 * ([SwitchModel.signalToggle]); a tap on the title calls [SwitchModel.signalTitleClick]. The
 * switch is locked while the model is busy.
 */
class SwitchComponent(model: SwitchModel) : BaseComponent<SwitchComponent, SwitchModel>(model) {

    private lateinit var title: TextView
    private lateinit var switchView: Switch

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        title = TextView(context).apply { textSize = 15f }
        switchView = Switch(context)
        // Width 0 with weight 1 lets the title take all the width the switch leaves.
        row.addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(switchView)
        return row
    }

    override fun onInitializeLayout(view: View) {
        detachRootViewClickListener()
        title.setOnClickListener { model.signalTitleClick() }
        switchView.setOnCheckedChangeListener { _, checked ->
            if (!model.areEventsSuspended() && checked != model.isToggled) model.signalToggle(checked)
        }
    }

    override fun onRenderLayout() {
        switchView.isEnabled = model.isEnabled && !model.isBusy
    }

    /**
     * Uses the busy flag passed in, with the same rule as onRenderLayout: the switch is usable
     * only when the model is enabled and not busy.
     */
    override fun onShowSpinner(busy: Boolean) {
        switchView.isEnabled = model.isEnabled && !busy
    }

    override fun onPopulateView() {
        title.text = model.title.get(viewContext)
        model.suspendedActions { switchView.isChecked = model.isToggled }
    }
}
