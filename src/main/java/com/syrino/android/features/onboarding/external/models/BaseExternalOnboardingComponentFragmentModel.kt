package com.syrino.android.features.onboarding.external.models

import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.strategy.ExternalStrategy
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Model of one onboarding screen: the [strategy] it belongs to (set when the strategy creates it),
 * its [screen], its footer, and the moves a screen makes (forward, back, into another strategy).
 * [handler] is the screen's fragment; its requests end with it.
 */
abstract class BaseExternalOnboardingComponentFragmentModel(val handler: SubscriptionHandler) {

    lateinit var strategy: ExternalStrategy

    var screen: ExternalOnboardingScreen = ExternalOnboardingScreen.NONE

    val strategyType: ExternalOnboardingStrategy get() = strategy.type

    /** The footer's state (Next/Back); null on screens without one. */
    var footerModel: ExternalOnboardingFooterModel? = ExternalOnboardingFooterModel()

    open val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel? = null

    /** The screen's components exist (their models may be changed now). */
    open fun onComponentsCreated() {}

    /** The hosts approved the member's invite request (a realtime update): the member enters. */
    open fun onInviteRequestAccepted(update: Any?) {
        beginStrategy(ExternalOnboardingStrategy.COMPLETION)
    }

    /** The hosts declined it: the membership status tells the member. */
    open fun onInviteRequestRejected() {
        beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
    }

    fun goForward() = strategy.goForward()

    fun goBack() = strategy.goBack()

    @JvmOverloads
    fun beginStrategy(strategy: ExternalOnboardingStrategy, screen: ExternalOnboardingScreen = ExternalOnboardingScreen.NONE) =
        ExternalOnboarding.navigator.beginStrategy(strategy, screen)

    fun beginBypassStrategy(strategy: ExternalOnboardingStrategy, screen: ExternalOnboardingScreen) =
        ExternalOnboarding.navigator.beginBypassStrategy(strategy, screen)

    /**
     * Starts [strategy] at [screen]: with [bypass] the strategies below are forgotten;
     * with [hideKeyboard] the keyboard is closed first.
     */
    fun beginStrategy(strategy: ExternalOnboardingStrategy, screen: ExternalOnboardingScreen, bypass: Boolean, hideKeyboard: Boolean) {
        if (hideKeyboard) com.syrino.android.app.managers.AppUtil.hideKeyboard()
        if (bypass) beginBypassStrategy(strategy, screen) else beginStrategy(strategy, screen)
    }
}
