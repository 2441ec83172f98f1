package com.syrino.android.features.onboarding.internal

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatus
import com.syrino.android.features.onboarding.internal.models.InternalRequestAccess
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Onboarding steps for a member already in the network (plan changes, gates, membership status).
 * Its screens belong to the plans screens; the [navigator] tracks the running strategy.
 */
object InternalOnboarding {

    /**
     * Runs the internal onboarding's strategies: beginning one shows its screen (its first when
     * none is named); past its last screen, or for a screen this app has no page for, the
     * onboarding completes.
     */
    class Navigator {
        var currentStrategy: InternalOnboardingStrategy? = null
            private set
        var currentScreen: InternalOnboardingScreen = InternalOnboardingScreen.NONE
            private set

        /** The onboarding's pages shown so far (closed again when it completes). */
        private val shownScreens = ArrayList<java.lang.ref.WeakReference<androidx.fragment.app.Fragment>>()

        @JvmOverloads
        fun beginStrategy(strategy: InternalOnboardingStrategy, screen: InternalOnboardingScreen = InternalOnboardingScreen.NONE) {
            Timber.d("Beginning internal onboarding strategy %s at %s", strategy, screen)
            if (strategy == InternalOnboardingStrategy.COMPLETION || strategy == InternalOnboardingStrategy.ABORT) {
                beginCompletion()
                return
            }
            currentStrategy = strategy
            currentScreen = InternalOnboardingScreen.NONE
            show(if (screen == InternalOnboardingScreen.NONE) strategy.screens.firstOrNull() else screen)
        }

        fun beginBypassStrategy(strategy: InternalOnboardingStrategy, screen: InternalOnboardingScreen) = beginStrategy(strategy, screen)

        /** Starts the internal onboarding from its launch strategy. */
        fun beginLaunch() = beginStrategy(InternalOnboardingStrategy.LAUNCH_INTERNAL_ONBOARDING)

        /** The current screen's step is done: the strategy's next screen shows, or the onboarding completes. */
        fun goForward() {
            val screens = currentStrategy?.screens.orEmpty()
            val index = screens.indexOf(currentScreen)
            show(if (index < 0) null else screens.getOrNull(index + 1))
        }

        private fun show(screen: InternalOnboardingScreen?) {
            val fragment = screen?.let { createFragment(it) }
            if (fragment == null) {
                if (screen != null) Timber.w("Internal onboarding screen %s has no page here; completing", screen)
                beginCompletion()
                return
            }
            currentScreen = screen
            shownScreens.add(java.lang.ref.WeakReference(fragment))
            FragmentNavigator.showFragment(fragment)
        }

        /** The page of [screen] for the plan in [paymentInfo]; null for a screen this app has none for. */
        private fun createFragment(screen: InternalOnboardingScreen): androidx.fragment.app.Fragment? = when (screen) {
            InternalOnboardingScreen.MEMBERSHIP_STATUS ->
                com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragment()
            InternalOnboardingScreen.CANCEL_PROGRESS -> com.syrino.android.features.onboarding.internal.screens.InternalCancelProgressFragment()
            InternalOnboardingScreen.PLAN_SELECTION -> com.syrino.android.features.onboarding.internal.screens.InternalPlanSelectionFragment()
            InternalOnboardingScreen.PAYMENT_CONFIRMATION ->
                if (paymentInfo.bundle.isNonpaid() || paymentInfo.plan.isNotPaid)
                    com.syrino.android.features.onboarding.internal.screens.InternalNonpaidPlanBuyFragment.create(paymentInfo.bundle, paymentInfo.plan)
                else null
            // A token-gated plan: the wallet holding the token is picked, confirmed and bought with; then the onboarding goes on.
            InternalOnboardingScreen.WALLET_CONFIRMATION -> com.syrino.android.features.web3.screens.internal.InternalSelectWalletFragment.create(
                paymentInfo.bundle, paymentInfo.plan, com.syrino.android.app.callbacks.MNConsumer<android.content.Intent> { goForward() })
            else -> null
        }

        /** Runs once when the running onboarding completes. */
        var onComplete: com.syrino.android.app.callbacks.MNConsumer<Any?>? = null

        /** Back to where the member was in the network: the onboarding's pages close. */
        fun beginCompletion() {
            currentStrategy = null
            currentScreen = InternalOnboardingScreen.NONE
            val shown = shownScreens.mapNotNull { it.get() }
            shownScreens.clear()
            if (shown.isEmpty()) {
                if (!FragmentNavigator.isMainFragmentShowing()) FragmentNavigator.handleBackPressed()
            } else {
                while (shown.any { it === FragmentNavigator.currentFragment }) FragmentNavigator.popFragment()
            }
            onComplete?.let { onComplete = null; com.syrino.android.app.callbacks.MNCallback.safeInvoke(it, null) }
        }
    }

    @JvmStatic
    val navigator = Navigator()

    @JvmStatic
    var requestAccess = InternalRequestAccess()

    @JvmStatic
    @get:JvmName("membershipStatusValue")
    val membershipStatus = InternalMembershipStatus()

    @JvmStatic
    fun getMembershipStatus(): InternalMembershipStatus = membershipStatus

    /** The gate kinds this app can pass (screening questions). */
    @JvmStatic
    @get:JvmName("supportedGateTypesValue")
    val supportedGateTypes: List<String> = listOf("questions")

    /** Same as [supportedGateTypes] (callers use both forms). */
    @JvmStatic
    fun getSupportedGateTypes(): List<String> = supportedGateTypes

    // region plan being paid for
    /** The plan and bundle the member is moving to, kept while the internal onboarding runs. */
    class PaymentInfo {
        var plan: com.syrino.android.data.json.finance.PlanData = com.syrino.android.data.json.finance.PlanData()
        var bundle: com.syrino.android.data.json.finance.BundleData = com.syrino.android.data.json.finance.BundleData()
    }

    @JvmStatic
    val paymentInfo = PaymentInfo()

    /** The bundle a join request was made for: the one in [paymentInfo]. */
    @JvmStatic
    val bundleHolder: PaymentInfo get() = paymentInfo

    /** The hosts approved a request for a paid bundle: the member goes on to pay for it. */
    @JvmStatic
    fun completePaidHostApproval() = navigator.beginStrategy(InternalOnboardingStrategy.PAID_TAIL)
    // endregion

    // region launch for a bundle
    /** The running onboarding was opened from the plan settings (not from the network's gates). */
    @JvmStatic
    var launchedFromSettings: Boolean = false
        private set

    /**
     * Starts the internal onboarding for [plan] of [bundle], opened from [host] (a screen or its
     * button; [source] names where for the log): the pair goes to [paymentInfo], then the launch
     * strategy begins on [scope] (at the cancel step when opened by the plan settings' cancel
     * button, [fromSettings]). [onComplete] runs when the onboarding completes.
     */
    @JvmStatic
    @JvmOverloads
    fun launchOnboarding(
        host: Any?,
        scope: kotlinx.coroutines.CoroutineScope,
        bundle: com.syrino.android.data.json.finance.BundleData,
        plan: com.syrino.android.data.json.finance.PlanData,
        source: String? = null,
        fromSettings: Boolean = false,
        onComplete: com.syrino.android.app.callbacks.MNConsumer<Any?>? = null,
    ) {
        Timber.d("Launching internal onboarding for bundle %d, plan %d from %s", bundle.id, plan.id, source ?: host?.javaClass?.simpleName)
        paymentInfo.bundle = bundle
        paymentInfo.plan = plan
        launchedFromSettings = fromSettings
        navigator.onComplete = onComplete
        scope.launch {
            navigator.beginStrategy(InternalOnboardingStrategy.LAUNCH_INTERNAL_ONBOARDING,
                if (fromSettings) InternalOnboardingScreen.CANCEL_PROGRESS else InternalOnboardingScreen.NONE)
        }
    }
    // endregion
}
