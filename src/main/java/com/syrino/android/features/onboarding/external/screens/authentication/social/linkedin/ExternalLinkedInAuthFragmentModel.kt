package com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin

import com.linkedin.platform.LISessionManager
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.authentication.social.ExternalSocialAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.ExternalSocialSignIn
import com.syrino.android.presenters.utils.SubscriptionHandler

/** Sign-in with LinkedIn (see [ExternalSocialAuthFragmentModel]): CallbackDispatcher 13 fails. */
class ExternalLinkedInAuthFragmentModel(handler: SubscriptionHandler) : ExternalSocialAuthFragmentModel(handler, ExternalSocialSignIn.LINKEDIN) {
    override fun authorize() = authorizeWith(LISessionManager.getInstance(MBApplication.context).session.accessToken) {
        ExternalOnboarding.userCredentials.setExternalCredentials(provider, it)
        signIn()
    }

    override val failure: MNConsumer<Any?> = app.dispatch4.CallbackDispatcher(this, 13)
}
