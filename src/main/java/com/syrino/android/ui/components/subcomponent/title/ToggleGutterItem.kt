package com.syrino.android.ui.components.subcomponent.title

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import com.syrino.android.R

/** Draws a [ToggleGutterModel]: a switch; a tap flips the model and calls its click handler (a locked item's switch flips back). */
open class ToggleGutterItem(model: ToggleGutterModel) : BaseGutterItem<ToggleGutterItem, ToggleGutterModel>(model) {

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?): View = Switch(inflater.context).apply { id = R.id.title_gutter_toggle }

    private val toggle: Switch get() = rootView as Switch

    override fun onInitializeLayout(view: View) {
        detachRootViewClickListener()
        toggle.setOnClickListener {
            if (isLocked) toggle.isChecked = model.isChecked else model.isChecked = toggle.isChecked
            performClick()
        }
    }

    override fun onPopulateView() {
        toggle.isChecked = model.isChecked
        toggle.isEnabled = model.isEnabled
    }
}
