package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components

import android.view.View
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.databinding.ComponentMembershipStatusStepBinding
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatusStep
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import ui.bindings.ComponentBindingProvider

/** A step of a member's membership status (already in the network): what to do, checked once done; a tap runs it. */
class InternalMembershipStatusStepComponent(val step: InternalMembershipStatusStep) :
    BaseComponent<InternalMembershipStatusStepComponent, InternalMembershipStatusStepComponent.State>(State()) {

    /** This component's own view state (the step is [step]). */
    class State : BaseComponentModel<State>()

    /** The row's views (ComponentBindingProvider binds them to this component's view). */
    val binding: ComponentMembershipStatusStepBinding by lazy { ComponentBindingProvider(this, BINDING_KIND).invoke() as ComponentMembershipStatusStepBinding }

    override fun getLayoutResource(): Int = R.layout.component_membership_status_step

    override fun onInitializeLayout(view: View) {
        model.setOnClickHandler { if (!step.isDone) step.execute() }
    }

    override fun onRenderLayout() {
        binding.root.findViewById<View>(R.id.membership_status_step_check).visibility = if (step.isDone) View.VISIBLE else View.GONE
    }

    override fun onPopulateView() {
        binding.root.findViewById<TextView>(R.id.membership_status_step_title).text = step.title.get(viewContext)
    }

    private companion object {
        /** ComponentBindingProvider's kind for this row. */
        const val BINDING_KIND = 12
    }
}
