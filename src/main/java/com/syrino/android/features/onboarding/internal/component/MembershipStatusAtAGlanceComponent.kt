package com.syrino.android.features.onboarding.internal.component

import android.view.View
import app.dispatch.ActionDispatcher
import com.syrino.android.R
import com.syrino.android.databinding.ComponentMembershipStatusAtAGlanceBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import ui.bindings.ComponentBindingProvider

/** The member's membership status in one line (e.g. "Pending approval"). */
class MembershipStatusAtAGlanceComponent(model: Model = Model()) :
    BaseComponent<MembershipStatusAtAGlanceComponent, MembershipStatusAtAGlanceComponent.Model>(model) {

    /** The status line shown. */
    class Model : BaseComponentModel<Model>() {
        var statusText: String = ""
    }

    /** The views (ComponentBindingProvider kind 1 binds them to this component's view). */
    val binding: ComponentMembershipStatusAtAGlanceBinding by lazy {
        ComponentBindingProvider(this, 1).invoke() as ComponentMembershipStatusAtAGlanceBinding
    }

    override fun getLayoutResource(): Int = R.layout.component_membership_status_at_a_glance

    override fun onInitializeLayout(view: View) {
        detachRootViewClickListener()
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        // ActionDispatcher kind 17 writes the status line.
        ActionDispatcher(this, 17).invoke(null)
    }
}
