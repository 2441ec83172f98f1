package com.syrino.android.features.onboarding.external.screens.authentication.social

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The screen shown while a sign-in provider ([provider]) authorizes the member. While
 * [isAuthorizationPending] the screen waits; the provider's token, kept in the credentials, signs
 * in as a password does. A failure ([failure]: no account, or a token no member has) shows and the
 * screen goes back.
 */
abstract class ExternalSocialAuthFragmentModel(handler: SubscriptionHandler, val provider: String) :
    BaseExternalSocialAuthFragmentModel(handler) {

    var isAuthorizationPending: Boolean = false
        private set

    init {
        footerModel = null
    }

    fun setAuthorizationPending(pending: Boolean) {
        isAuthorizationPending = pending
    }

    /** The provider's failure handler (app.dispatch4.CallbackDispatcher): a cancel shows nothing, the screen goes back. */
    protected abstract val failure: MNConsumer<Any?>

    /** Asks the provider; its token signs in ([signIn]). */
    protected abstract fun authorize()

    /** Asks the provider once, as the screen opens. */
    fun start() {
        if (isAuthorizationPending) return
        setAuthorizationPending(true)
        authorize()
    }

    /** [token], the provider's answer, is kept by [keep] (which signs in); no token is a [failure]. */
    protected fun authorizeWith(token: String?, keep: (String) -> Unit) {
        if (token.isNullOrBlank()) failure.accept(unavailable()) else keep(token)
    }

    protected fun unavailable(): CommandError = CommandError.genericClientError(MBApplication.context.getString(R.string.error_social_sign_in_unavailable))

    /** Signs in with the token kept in the credentials; on success the strategy goes on, as after a password. */
    fun signIn() {
        AppSession.signIn(handler, Network.intermediate(true).id, ExternalOnboarding.userCredentials, MNConsumer<AppSessionResult> { result ->
            if (result.isSuccess) ExternalOnboarding.buySelectedPlan(handler) { setAuthorizationPending(false); goForward() }
            else failure.accept(result.originalError)
        })
    }
}
