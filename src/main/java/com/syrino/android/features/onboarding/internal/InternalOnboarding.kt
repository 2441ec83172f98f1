package com.syrino.android.features.onboarding.internal

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatus
import com.syrino.android.features.onboarding.internal.models.InternalRequestAccess
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import timber.log.Timber

/**
 * Onboarding steps for a member already in the network (plan changes, gates, membership status).
 * Its screens belong to the plans screens; the [navigator] tracks the running strategy.
 */
object InternalOnboarding {

    /** Runs the internal onboarding's strategies. */
    class Navigator {
        var currentStrategy: InternalOnboardingStrategy? = null
            private set
        var currentScreen: InternalOnboardingScreen = InternalOnboardingScreen.NONE
            private set

        @JvmOverloads
        fun beginStrategy(strategy: InternalOnboardingStrategy, screen: InternalOnboardingScreen = InternalOnboardingScreen.NONE) {
            Timber.d("Beginning internal onboarding strategy %s at %s", strategy, screen)
            if (strategy == InternalOnboardingStrategy.COMPLETION || strategy == InternalOnboardingStrategy.ABORT) {
                beginCompletion()
                return
            }
            currentStrategy = strategy
            currentScreen = screen
        }

        fun beginBypassStrategy(strategy: InternalOnboardingStrategy, screen: InternalOnboardingScreen) = beginStrategy(strategy, screen)

        /** Starts the internal onboarding from its launch strategy. */
        fun beginLaunch() = beginStrategy(InternalOnboardingStrategy.LAUNCH_INTERNAL_ONBOARDING)

        /** Back to where the member was in the network. */
        fun beginCompletion() {
            currentStrategy = null
            currentScreen = InternalOnboardingScreen.NONE
            if (!FragmentNavigator.isMainFragmentShowing()) FragmentNavigator.handleBackPressed()
        }
    }

    @JvmStatic
    val navigator = Navigator()

    @JvmStatic
    var requestAccess = InternalRequestAccess()

    @JvmStatic
    val membershipStatus = InternalMembershipStatus()

    @JvmStatic
    fun getMembershipStatus(): InternalMembershipStatus = membershipStatus

    /** The gate kinds this app can pass (screening questions). */
    @JvmStatic
    val supportedGateTypes: List<String> = listOf("questions")

    @JvmStatic
    fun launchOnboarding() = navigator.beginStrategy(InternalOnboardingStrategy.LAUNCH_INTERNAL_ONBOARDING)
}
