package com.syrino.android.features.onboarding.external.screens

import app.async.DispatchingConsumer
import consumers.PlanSelectionConsumer
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsComponent
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.LinkModel

/**
 * The onboarding step where a member picks one of the network's plans (bundles sold outside it):
 * a horizontal row of bundle cards, loaded by [PlanSelectionConsumer] and put in place by
 * [DispatchingConsumer] kind 4 (placeholder cards when the network sells none); below them "Signed in
 * as", whose tap manages the account (app.consumers.PlanSelectionConsumer 0).
 */
class ExternalPlanSelectionFragment : BaseExternalOnboardingComponentFragment<ExternalPlanSelectionFragmentModel>() {

    private val parts = PlanListParts()

    /** Swaps the placeholder for the bundle row; set once the bundles arrive. */
    var showBundlesAction: () -> Unit = {}

    /** Whether the screen's vertical scroll takes touches (off while the bundle row scrolls). */
    var isBodyTouchIntercepted: Boolean = true
        private set

    override fun onSetupViewModel(): ExternalPlanSelectionFragmentModel =
        strategy.createViewModel(this, ExternalOnboardingScreen.PLAN_SELECTION) as ExternalPlanSelectionFragmentModel

    override fun onSetupComponents() {
        super.onSetupComponents()
        addBodyComponent(LinkComponent(LinkModel().setTitle(MNString.fromStringRes(R.string.choose_a_plan))).withDefaultHorizontalMargins())
        addBodyComponent(parts.container)
        addBodyComponent(ExternalSignedInAsComponent(viewModel.signedInAsModel))
        PlanSelectionConsumer(this, 0).accept(DispatchingConsumer(4, this, parts.recycler, parts.container, parts.placeholder))
    }

    /** Lets the vertical scroll take touches again ([intercept]) or leaves them to the bundle row. */
    fun toggleBodyTouchIntercept(intercept: Boolean) {
        isBodyTouchIntercepted = intercept
        toggleTouchIntercept(view, intercept)
    }
}
