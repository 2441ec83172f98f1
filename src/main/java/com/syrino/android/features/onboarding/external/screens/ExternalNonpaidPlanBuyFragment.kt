package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.fancyspinner.FancySpinnerComponent
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment

/**
 * The step that takes a nonpaid plan: a spinner turns while the plan is taken, then onboarding
 * moves on (see [ExternalNonpaidPlanBuyFragmentModel]). The bundle and plan come as arguments.
 */
class ExternalNonpaidPlanBuyFragment : BaseExternalOnboardingComponentFragment<ExternalNonpaidPlanBuyFragmentModel>() {

    val spinnerComponent = FancySpinnerComponent(FancySpinnerModel())

    override fun onSetupViewModel(): ExternalNonpaidPlanBuyFragmentModel =
        ExternalNonpaidPlanBuyFragmentModel(this).also { model ->
            model.strategy = strategy
            model.bundle = getArgumentSafe(BaseAboutPlanFragment.ARGUMENT_BUNDLE, BundleData())
            model.plan = getArgumentSafe(ARGUMENT_PLAN, model.bundle.defaultPlan)
        }

    override fun onSetupComponents() {
        super.onSetupComponents()
        addBodyComponent(spinnerComponent)
    }

    private var started = false

    override fun onResume() {
        super.onResume()
        if (started) return
        started = true
        // SwitchedAction kind 4 takes the plan; a refusal resets the spinner.
        app.dispatch2.SwitchedAction(viewModel, this, 4, MNAction { (spinnerComponent.model as FancySpinnerModel).reset() }).run()
    }

    companion object {
        const val ARGUMENT_PLAN = "plan"

        /** The step taking [plan] of [bundle]. */
        @JvmStatic
        fun create(bundle: BundleData, plan: PlanData): ExternalNonpaidPlanBuyFragment =
            ExternalNonpaidPlanBuyFragment().withArgs(BaseAboutPlanFragment.ARGUMENT_BUNDLE to bundle, ARGUMENT_PLAN to plan)
    }
}
