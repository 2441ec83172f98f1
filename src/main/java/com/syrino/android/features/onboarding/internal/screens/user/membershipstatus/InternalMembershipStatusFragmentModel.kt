package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipProblem
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.ContainerModel
import app.onboarding.membership.MembershipStatusAction
import app.onboarding.membership.MembershipStatusConsumer

/** Membership status of a member in the network: what they must settle and the way to it. */
class InternalMembershipStatusFragmentModel(val handler: SubscriptionHandler) {

    val contentView: ContainerModel = ContainerModel()

    /** Leaves the screen. */
    var onBack: () -> Unit = { FragmentNavigator.handleBackPressed() }

    /** Goes on into the network. */
    var navigation: MNAction = MNAction { InternalOnboarding.navigator.beginCompletion() }

    @JvmOverloads
    fun beginStrategy(strategy: InternalOnboardingStrategy, screen: InternalOnboardingScreen = InternalOnboardingScreen.NONE) =
        InternalOnboarding.navigator.beginStrategy(strategy, screen)

    fun beginBypassStrategy(strategy: InternalOnboardingStrategy, screen: InternalOnboardingScreen) =
        InternalOnboarding.navigator.beginBypassStrategy(strategy, screen)

    /** Asks for the status again; a failure shows (MembershipStatusConsumer 2). */
    fun refreshStatus() {
        contentView.show()
        InternalOnboarding.membershipStatus.refreshMembershipStatus(handler,
            MNAction { handleProblem(InternalOnboarding.membershipStatus.problem) }, MembershipStatusConsumer(this, 2))
    }

    /** Routes by [problem]: a lost bundle goes to plan selection, a new session takes the plan. */
    fun handleProblem(problem: InternalMembershipProblem) {
        when (problem) {
            InternalMembershipProblem.NONE -> navigation.run()
            InternalMembershipProblem.PAID_BUNDLE_ARCHIVED, InternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE ->
                MembershipStatusAction(this, 9).run()
            InternalMembershipProblem.STARTING_NEW_INTERNAL_ONBOARDING_SESSION -> MembershipStatusAction(this, 15).run()
        }
    }
}
