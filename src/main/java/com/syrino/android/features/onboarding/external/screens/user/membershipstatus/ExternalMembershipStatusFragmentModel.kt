package com.syrino.android.features.onboarding.external.screens.user.membershipstatus

import app.actions.MembershipAction
import app.actions.MembershipResponseHandler
import app.actions.MembershipRoutingAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.ContainerModel

/**
 * Membership status: what keeps the signed-in member out of their network and the way out of it
 * ([primaryAction]), restoring the membership, or signing out.
 */
class ExternalMembershipStatusFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler) {

    val loadingComponent: ContainerModel = ContainerModel()

    val restoreMembershipButton: ButtonModel = ButtonModel().apply {
        setButtonText(MNString.fromStringRes(R.string.restore_membership))
        setOnClickHandler { MembershipRoutingAction(this@ExternalMembershipStatusFragmentModel, handler, 1).run() }
    }

    val signOutButton: ButtonModel = ButtonModel().apply {
        setButtonText(MNString.fromStringRes(R.string.onboarding_sign_out))
        setOnClickHandler { MembershipRoutingAction(this@ExternalMembershipStatusFragmentModel, handler, 0).run() }
    }

    val signedInAsModel = ExternalSignedInAsModel(MembershipResponseHandler(this, 4))

    /** The way past the current problem. */
    val primaryAction: MNAction = MNAction { handleMembershipProblem(this, AppSession.membershipStatus.problem) }

    /** The other way: back into the network when nothing keeps the member out, else sign out. */
    val secondaryAction: MNAction = MNAction {
        if (AppSession.membershipStatus.problem == ExternalMembershipProblem.NONE) ExternalOnboarding.navigator.beginCompletion()
        else signOutButton.signalClick()
    }

    /** Asks the server for the status again, then acts on it. */
    fun refreshStatus() {
        loadingComponent.show()
        AppSession.membershipStatus.refreshMembershipStatus(handler, MembershipAction(this, 0), MembershipResponseHandler(this, 1))
    }

    companion object {
        /** Routes [model] by [problem]: into the network, to the questions, or to the plans. */
        @JvmStatic
        fun handleMembershipProblem(model: ExternalMembershipStatusFragmentModel, problem: ExternalMembershipProblem) {
            model.loadingComponent.gone()
            when (problem) {
                ExternalMembershipProblem.NONE -> ExternalOnboarding.navigator.beginCompletion()
                ExternalMembershipProblem.NEEDS_TO_ANSWER_QUESTIONS -> model.beginStrategy(ExternalOnboardingStrategy.QUESTIONS_GATE)
                // The request waits for the hosts: the pending-approval screen (its Continue asks again).
                ExternalMembershipProblem.PENDING_APPROVAL ->
                    model.beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES, com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen.PENDING_APPROVAL)
                ExternalMembershipProblem.NEEDS_TO_SELECT_PLAN, ExternalMembershipProblem.PAYMENT_PAST_DUE ->
                    model.beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION)
                else -> {}
            }
        }
    }
}
