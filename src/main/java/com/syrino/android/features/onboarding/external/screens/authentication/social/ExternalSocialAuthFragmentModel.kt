package com.syrino.android.features.onboarding.external.screens.authentication.social

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The screen shown while a sign-in provider ([provider]) authorizes the member. While
 * [isAuthorizationPending] the screen waits; a failure (the provider gave no account) shows and
 * the screen goes back. The providers' SDKs here are stand-ins that never give an account.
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

    /** The provider's token for the member, or null when it gave none. */
    protected abstract fun requestToken(): String?

    /** Asks the provider; [onToken] gets its token, or [onError] the failure. */
    fun authorize(onToken: MNConsumer<String>?, onError: MNConsumer<in CommandError>? = defaultErrorHandler()) {
        if (isAuthorizationPending) return
        setAuthorizationPending(true)
        val token = requestToken()
        if (token.isNullOrBlank()) {
            MNCallback.safeInvoke(onError, CommandError.genericClientError(MBApplication.context.getString(R.string.error_social_sign_in_unavailable)))
        } else {
            setAuthorizationPending(false)
            MNCallback.safeInvoke(onToken, token)
        }
    }

    /** A failure: pending ends, the error shows and the screen goes back. */
    fun defaultErrorHandler(): MNConsumer<in CommandError> = MNConsumer { error ->
        setAuthorizationPending(false)
        ToastUtil.showError(error.message)
        goBack()
    }
}
