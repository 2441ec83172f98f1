package com.syrino.android.features.onboarding.internal.screens

import app.callbacks.SwitchConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.fancyspinner.FancySpinnerComponent
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * The step where a member already in the network takes a nonpaid plan: a spinner turns while the
 * plan is taken (see [InternalNonpaidPlanBuyFragmentModel]) and becomes a check mark, after which
 * the step ends. The bundle and plan come as arguments.
 */
class InternalNonpaidPlanBuyFragment : FullComponentFragment() {

    val spinnerComponent = FancySpinnerComponent(FancySpinnerModel())

    val viewModel: InternalNonpaidPlanBuyFragmentModel by lazy {
        InternalNonpaidPlanBuyFragmentModel(this).also { model ->
            model.bundle = getArgumentSafe(BaseAboutPlanFragment.ARGUMENT_BUNDLE, BundleData())
            model.plan = getArgumentSafe(ARGUMENT_PLAN, model.bundle.defaultPlan)
        }
    }

    private var started = false

    override fun onSetupComponents() {
        super.onSetupComponents()
        val spinner = spinnerComponent.model as FancySpinnerModel
        // SwitchConsumer kind 17 moves on once the spinner shows its check mark.
        spinner.setOnStateChangeHandler(SwitchConsumer(spinner, viewModel, 17))
        addBodyComponent(spinnerComponent)
    }

    override fun onResume() {
        super.onResume()
        if (started) return
        started = true
        // SwitchedAction kind 14 takes the plan; a refusal resets the spinner.
        app.dispatch2.SwitchedAction(viewModel, this, 14, MNAction { (spinnerComponent.model as FancySpinnerModel).reset() }).run()
    }

    companion object {
        const val ARGUMENT_PLAN = "plan"

        /** The step taking [plan] of [bundle]. */
        @JvmStatic
        fun create(bundle: BundleData, plan: PlanData): InternalNonpaidPlanBuyFragment =
            InternalNonpaidPlanBuyFragment().withArgs(BaseAboutPlanFragment.ARGUMENT_BUNDLE to bundle, ARGUMENT_PLAN to plan)
    }
}
