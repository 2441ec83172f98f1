/*
 * Authorizes with LinkedIn by showing ExternalLinkedInDialog and waiting for it to close; the
 * dismiss listener reads the dialog's result intent and then either signs in or fails. Unlike the
 * other providers, this one stores the token itself with setExternalCredentials, under this
 * screen's provider key.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.authentication.social.ExternalSocialAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.ExternalSocialSignIn
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Sign-in with LinkedIn (see [ExternalSocialAuthFragmentModel]): [ExternalLinkedInDialog] authorizes and
 * closes with its token (`result_token`), which signs in; CallbackDispatcher 13 fails (closed without a result: canceled).
 */
class ExternalLinkedInAuthFragmentModel(handler: SubscriptionHandler) : ExternalSocialAuthFragmentModel(handler, ExternalSocialSignIn.LINKEDIN) {
    override fun authorize() = ExternalLinkedInDialog().apply {
        // A null result counts as canceled. A result without a non-blank result_token, such as the
        // failure intent from handleAuthError, becomes the unavailable error through
        // authorizeWith.
        addOnDismissListener { result ->
            if (result == null) failure.accept(CommandError.canceledOperation())
            else authorizeWith(result.getStringExtra("result_token")) {
                ExternalOnboarding.userCredentials.setExternalCredentials(provider, it)
                signIn()
            }
        }
    }.show()

    override val failure: MNConsumer<Any?> = app.dispatch4.CallbackDispatcher(this, 13)
}
