package com.syrino.android.features.onboarding.internal.models

import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * Model of one internal onboarding screen (a member already in the network): its footer, the
 * moves into other strategies, and what a realtime answer to the member's invite request does.
 */
abstract class BaseInternalOnboardingFragmentModel(val handler: SubscriptionHandler) {

    var footerModel: InternalOnboardingFooterModel? = InternalOnboardingFooterModel()

    // region: the strategy the screen runs in
    /** The strategy running when this screen's model was made. */
    val strategy: com.syrino.android.features.onboarding.internal.strategy.InternalStrategy =
        com.syrino.android.features.onboarding.internal.strategy.InternalStrategy(InternalOnboarding.navigator.currentStrategy)

    /** The screen's step is done ([strategy]). */
    fun goForward() = strategy.goForward()

    /** Leaves the screen ([strategy]). */
    fun goBack() = strategy.goBack()
    // endregion

    @JvmOverloads
    fun beginStrategy(strategy: InternalOnboardingStrategy, screen: InternalOnboardingScreen = InternalOnboardingScreen.NONE) =
        InternalOnboarding.navigator.beginStrategy(strategy, screen)

    /** The hosts approved the request: the member goes back into the network. */
    open fun onInviteRequestAccepted(update: Any?) {
        Timber.d("Invite request approved")
        beginStrategy(InternalOnboardingStrategy.COMPLETION)
    }

    /** The hosts declined the request: the membership status tells the member. */
    open fun onInviteRequestRejected() {
        beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS)
    }
}
