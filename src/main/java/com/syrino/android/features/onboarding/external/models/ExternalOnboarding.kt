package com.syrino.android.features.onboarding.external.models

import com.syrino.android.app.callbacks.MNAction
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.data.ExternalNetworkRegistration
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/**
 * The way into the app before the member is in a network: the [navigator] that runs its
 * strategies, and what the member typed or chose on the way ([userCredentials], [requestAccess],
 * [networkRegistration]).
 */
object ExternalOnboarding {

    @JvmStatic
    val navigator: ExternalOnboardingNavigator = ExternalOnboardingNavigator()

    @JvmStatic
    var userCredentials: ExternalUserCredentials = ExternalUserCredentials()

    /** Answers to the network's screening (request-access) questions. */
    @JvmStatic
    var requestAccess: ExternalRequestAccess = ExternalRequestAccess()

    /** The network being created (network-creation flow). */
    @JvmStatic
    var networkRegistration: ExternalNetworkRegistration = ExternalNetworkRegistration()

    /** Whether an onboarding strategy is running (the member is not in the main screens). */
    @JvmStatic
    fun isActive(): Boolean = navigator.currentStrategy != null

    /** Ends the running strategy as if its last screen went forward. */
    @JvmStatic
    fun completeStrategy() {
        navigator.currentStrategy?.finish()
    }

    /**
     * Ends the running onboarding with a short notice ([messageRes], formatted with the network's
     * name; [buttonRes] names the way on) and then begins [strategy] (usually COMPLETION).
     */
    @JvmStatic
    fun completeStrategy(strategy: ExternalOnboardingStrategy, @StringRes messageRes: Int, @StringRes buttonRes: Int) {
        val context = MBApplication.context
        Timber.i("%s (%s)", context.getString(messageRes, Network.intermediate().name), context.getString(buttonRes))
        navigator.beginStrategy(strategy)
    }

    /**
     * Creates the network of [networkRegistration] on the server, hosted by the signed-in member or,
     * signed out, by the account of [userCredentials] (the flow's sign-up step only collected it),
     * which is made first, in no network yet. The host's session then moves into the new network
     * and [onSuccess] runs. A blank name is refused through [onError] without a request.
     */
    @JvmStatic
    fun createNetwork(onSuccess: MNAction?, onError: MNConsumer<in CommandError>?) {
        val registration = networkRegistration
        if (registration.name.isBlank()) {
            MNCallback.safeInvoke(onError, CommandError.genericClientError(MBApplication.context.getString(R.string.network_name_required)))
            return
        }
        val categories = registration.categories.filter { it.isSelected && it.value.isNotBlank() }.map { it.value.trim() }
        val create = MNAction {
            NetworkPresenter.createNetwork(null, registration.name.trim(), categories, MNConsumer { network ->
                registration.createdNetworkId = network.id
                AppSession.intermediateNetwork = Network.from(network)
                AppSession.activateSession(null, AppSession.currentUser.id, MNConsumer { result ->
                    if (result.isSuccess) MNCallback.safeInvoke(onSuccess) else MNCallback.safeInvoke(onError, result.originalError)
                })
            }, onError)
        }
        // Signed in, or the account this flow made on an earlier try (a refused name): create only.
        if (AppSession.isActive || AppSession.currentUser.email.equals(userCredentials.email, true) && AppSession.hasUserToken()) {
            create.run()
            return
        }
        NetworkPresenter.createUser(null, Network.EMPTY.id, userCredentials, MNBiConsumer<String?, UserData> { token, user ->
            AppSession.currentUser = User.from(user)
            AppSession.updateUserToken(user.id, token.orEmpty())
            create.run()
        }, onError)
    }

    /**
     * Buys the plan chosen on its page before the member had a session (a visitor's plan link),
     * then runs [onDone]: a free plan is joined, a paid one is refused unpaid and the member is told.
     */
    @JvmStatic
    fun buySelectedPlan(handler: SubscriptionHandler?, onDone: () -> Any?) {
        val credentials = userCredentials
        val bundle = credentials.bundle
        if (!credentials.isBundleSelected || bundle == null) onDone()
        else NetworkPresenter.buyBundle(handler, bundle.id, credentials.plan.id, null, null, "",
            MNAction { PaymentController.onPurchaseSuccessful(bundle); onDone() },
            MNConsumer<CommandError> { error -> DialogUtil.showError(error); onDone() })
    }

    /**
     * Runs [onAccepted] once the member has accepted the terms and privacy policy, which the
     * sign-up screen states above its button (tapping it accepts them), else [onDeclined].
     */
    fun checkStrictPrivacy(onAccepted: MNAction?, onDeclined: MNAction?) {
        val credentials = userCredentials
        if (!credentials.privacyMemberTermsAccepted) {
            Timber.d("Terms and privacy policy accepted by creating the account")
            credentials.privacyMemberTermsAccepted = true
        }
        if (credentials.privacyMemberTermsAccepted) MNCallback.safeInvoke(onAccepted) else MNCallback.safeInvoke(onDeclined)
    }

    /** Forgets what the member typed or chose (after entering the network or signing out). */
    @JvmStatic
    fun reset() {
        userCredentials = ExternalUserCredentials()
        requestAccess = ExternalRequestAccess()
        networkRegistration = ExternalNetworkRegistration()
    }
}
