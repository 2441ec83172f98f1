package com.syrino.android.features.onboarding.external.models

import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.ExternalStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalNetworkCreationPrimeStrategy
import timber.log.Timber

/**
 * Runs the external onboarding's strategies. Beginning a strategy stacks it on the running one;
 * when a strategy runs out of screens, the member enters the network if signed in, otherwise the
 * strategy below it goes on where it was.
 */
class ExternalOnboardingNavigator {

    private val strategies = ArrayList<ExternalStrategy>()

    /** The running strategy; null when no onboarding runs. */
    val currentStrategy: ExternalStrategy?
        get() = strategies.lastOrNull()

    /** The app's start: the splash, which boots and then goes on to sign-in. */
    fun beginLaunch() {
        strategies.clear()
        beginStrategy(ExternalOnboardingStrategy.LAUNCH_MULTI_TENANT)
    }

    /**
     * Back to the start after a sign-out (or a deleted account): straight to sign-in, without the
     * splash. The popup Settings shows in closes first (callbacks3.ActionDispatcher 26).
     */
    fun beginRelaunch() {
        Timber.d("Relaunching onboarding")
        app.callbacks3.ActionDispatcher(26).run()
        strategies.clear()
        ExternalOnboarding.reset()
        beginStrategy(ExternalOnboardingStrategy.LAUNCH_MULTI_TENANT, ExternalOnboardingScreen.SIGN_IN)
    }

    /** Starts [strategy] at [screen] (its first screen when [ExternalOnboardingScreen.NONE]). */
    @JvmOverloads
    fun beginStrategy(strategy: ExternalOnboardingStrategy, screen: ExternalOnboardingScreen = ExternalOnboardingScreen.NONE) {
        Timber.d("Beginning onboarding strategy %s at %s", strategy, screen)
        if (strategy == ExternalOnboardingStrategy.COMPLETION) {
            beginCompletion()
            return
        }
        val runner = if (strategy == ExternalOnboardingStrategy.CREATE_NETWORK) ExternalNetworkCreationPrimeStrategy(this)
        else ExternalStrategy(strategy, this)
        strategies.add(runner)
        runner.start(screen)
    }

    /** Starts [strategy] at [screen] with the strategies below forgotten (no way back to them). */
    fun beginBypassStrategy(strategy: ExternalOnboardingStrategy, screen: ExternalOnboardingScreen) {
        strategies.clear()
        beginStrategy(strategy, screen)
    }

    fun beginMembershipStatus() = beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)

    fun beginNetworkCreate() = beginStrategy(ExternalOnboardingStrategy.CREATE_NETWORK)

    fun beginNetworkSignIn() = beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_IN)

    /**
     * Opens the page of [bundle] ([inviteToken]: the invite token its link carried) for a member
     * on the way in; [onResult] gets true once the page is shown.
     */
    fun launchRalraZo(onResult: com.syrino.android.app.callbacks.MNConsumer<in Boolean>?, bundle: com.syrino.android.data.json.finance.BundleData, inviteToken: String?) {
        com.syrino.android.app.navigation.FragmentNavigator.showFragment(
            com.syrino.android.features.payments.screens.ExternalRalraZoFragment.create(bundle, inviteToken))
        onResult?.accept(true)
    }

    /** The member is in: onboarding ends and the main screens are shown. */
    fun beginCompletion() {
        Timber.d("Onboarding complete; entering the network")
        strategies.clear()
        ExternalOnboarding.reset()
        App.launchAppCore(true)
    }

    /** Drops the running strategy; the one below goes on where it was. */
    fun popCurrentStrategy() {
        if (strategies.isNotEmpty()) strategies.removeAt(strategies.size - 1)
        currentStrategy?.resume()
    }

    /** [strategy] has no screen left. */
    internal fun onStrategyFinished(strategy: ExternalStrategy) {
        if (AppSession.isActive) {
            // A member kept out (questions to answer, approval pending…) sees the membership status instead.
            AppSession.membershipStatus.refreshMembershipStatus(null, com.syrino.android.app.callbacks.MNAction {
                if (AppSession.membershipStatus.problem == com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem.NONE) {
                    beginCompletion()
                } else {
                    strategies.remove(strategy)
                    val below = currentStrategy
                    if (below?.type == ExternalOnboardingStrategy.MEMBERSHIP_STATUS) below.resume() else beginMembershipStatus()
                }
            }, com.syrino.android.app.callbacks.MNConsumer { beginCompletion() })
            return
        }
        strategies.remove(strategy)
        val below = currentStrategy
        if (below != null) below.resume()
        else Timber.w("Onboarding strategy %s ended without a session", strategy.type)
    }
}
