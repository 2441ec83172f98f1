/*
 * Inflates component_unimplemented and does nothing in any lifecycle step, so the row shows only
 * what that layout holds.
 */
package com.syrino.android.ui.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.ui.components.todo.base.BaseComponent

/** An empty placeholder row for an item this version cannot show. */
class UnimplementedComponent(model: UnimplementedModel) :
    BaseComponent<UnimplementedComponent, UnimplementedModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_unimplemented

    /**
     * Nothing is set up here, not even the detaching of the root click listener that
     * SwitchComponent and TooltipComponent do.
     */
    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout() = Unit

    override fun onPopulateView() = Unit

    companion object {
        @JvmStatic
        fun create(): UnimplementedComponent = UnimplementedComponent(UnimplementedModel())
    }
}
