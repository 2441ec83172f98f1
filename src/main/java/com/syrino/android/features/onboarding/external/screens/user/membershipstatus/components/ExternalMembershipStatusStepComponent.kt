package com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components

import android.view.View
import android.widget.TextView
import app.wallet.callbacks.ActionDispatcher
import com.syrino.android.R
import com.syrino.android.databinding.ComponentMembershipStatusStepBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/** A row of the membership status screen: what to do, with a check mark once done. */
class ExternalMembershipStatusStepComponent(model: ExternalMembershipStatusStepModel) :
    BaseComponent<ExternalMembershipStatusStepComponent, ExternalMembershipStatusStepModel>(model) {

    /** The row's views (ActionDispatcher kind 28 binds them to this component's view). */
    val binding: ComponentMembershipStatusStepBinding by lazy { ActionDispatcher(this, 28).invoke() as ComponentMembershipStatusStepBinding }

    override fun getLayoutResource(): Int = R.layout.component_membership_status_step

    override fun onInitializeLayout(view: View) {}

    override fun onRenderLayout() {
        binding.root.findViewById<View>(R.id.membership_status_step_check).visibility = if (model.isDone) View.VISIBLE else View.GONE
    }

    override fun onPopulateView() {
        binding.root.findViewById<TextView>(R.id.membership_status_step_title).text = model.title.get(viewContext)
    }
}
