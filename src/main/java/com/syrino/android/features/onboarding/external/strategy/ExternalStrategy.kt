package com.syrino.android.features.onboarding.external.strategy

import androidx.fragment.app.Fragment
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingNavigator
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalScreens
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * A running onboarding strategy: which of its [type]'s screens shows, and the screens shown before
 * it (its navigation history). Screens are shown through [FragmentNavigator]; each screen's
 * fragment asks [createViewModel] for its model.
 */
open class ExternalStrategy(
    val type: ExternalOnboardingStrategy,
    private val navigator: ExternalOnboardingNavigator
) {
    /** The screen showing; [ExternalOnboardingScreen.NONE] before the first. */
    var currentScreenType: ExternalOnboardingScreen = ExternalOnboardingScreen.NONE
        private set

    private val history = ArrayList<ExternalOnboardingScreen>()

    /** Shows [screen], or the first screen when it is [ExternalOnboardingScreen.NONE]. */
    fun start(screen: ExternalOnboardingScreen = ExternalOnboardingScreen.NONE) {
        val first = if (screen == ExternalOnboardingScreen.NONE) type.screens.firstOrNull() else screen
        if (first == null) finish() else show(first)
    }

    /**
     * Shows the next screen; past the last one the strategy ends. The wallet pick leads to the
     * wallet confirmation; a screen the strategy was begun at outside its list ends it.
     */
    fun goForward() {
        val screens = type.screens
        val index = screens.indexOf(currentScreenType)
        val next = when {
            currentScreenType == ExternalOnboardingScreen.SELECT_WALLET -> ExternalOnboardingScreen.WALLET_CONFIRMATION
            index < 0 && currentScreenType != ExternalOnboardingScreen.NONE -> null
            else -> screens.getOrNull(index + 1)
        }
        Timber.d("Onboarding %s: %s -> %s", type, currentScreenType, next ?: "end")
        if (next == null) finish() else show(next)
    }

    /** Shows the screen before; from the first screen the strategy is left. */
    fun goBack() {
        val previous = history.removeLastOrNull()
        if (previous != null) {
            currentScreenType = previous
            FragmentNavigator.handleBackPressed()
        } else {
            navigator.popCurrentStrategy()
        }
    }

    /** Forgets the screens shown before (Back then leaves the strategy). */
    fun clearNavigationHistory() {
        history.clear()
    }

    /** Ends this strategy (see [ExternalOnboardingNavigator]). */
    fun finish() {
        navigator.onStrategyFinished(this)
    }

    /** Shows the current screen again (the strategy above it ended). */
    fun resume() {
        val screen = currentScreenType
        if (screen == ExternalOnboardingScreen.NONE) start() else showFragment(screen)
    }

    /** The screen showing is [screen] (its fragment came back into view). */
    fun onScreenShown(screen: ExternalOnboardingScreen) {
        if (screen != currentScreenType && screen != ExternalOnboardingScreen.NONE) {
            history.remove(screen)
            currentScreenType = screen
        }
    }

    /** Shows [requested] next (Back comes back to the screen showing now). */
    fun show(requested: ExternalOnboardingScreen) {
        // A token-gated plan is confirmed with a wallet: while none is picked, the pick comes first.
        val screen = if (requested == ExternalOnboardingScreen.WALLET_CONFIRMATION && ExternalOnboarding.userCredentials.selectedWallet == null)
            ExternalOnboardingScreen.SELECT_WALLET else requested
        if (currentScreenType != ExternalOnboardingScreen.NONE) history.add(currentScreenType)
        // Past the splash (the boot found no session) the launch link is handled: one needing no session runs over onboarding, the others wait for sign-in.
        val pastSplash = currentScreenType == ExternalOnboardingScreen.SPLASH
        currentScreenType = screen
        showFragment(screen)
        if (pastSplash) com.syrino.android.app.navigation.deeplink.LaunchManager.updateState(com.syrino.android.app.navigation.deeplink.LaunchManager.State.READY)
    }

    private fun showFragment(screen: ExternalOnboardingScreen) {
        val fragment: Fragment? = ExternalScreens.createFragment(this, screen)
        if (fragment == null) {
            Timber.w("Onboarding screen %s cannot be shown here; skipping it", screen)
            goForward()
            return
        }
        FragmentNavigator.showFragment(fragment)
    }

    /** The model of [screen] in this strategy, bound to [handler] (the screen's fragment). */
    open fun createViewModel(handler: SubscriptionHandler, screen: ExternalOnboardingScreen): Any =
        ExternalScreens.createViewModel(this, handler, screen)
}
