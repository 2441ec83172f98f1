package com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin

import com.linkedin.platform.LISessionManager
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.onboarding.external.screens.authentication.social.ExternalSocialAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.ExternalSocialSignIn
import com.syrino.android.presenters.utils.SubscriptionHandler

/** Sign-in with LinkedIn (see [ExternalSocialAuthFragmentModel]). */
class ExternalLinkedInAuthFragmentModel(handler: SubscriptionHandler) : ExternalSocialAuthFragmentModel(handler, ExternalSocialSignIn.LINKEDIN) {
    override fun requestToken(): String? = LISessionManager.getInstance(MBApplication.context).session.accessToken
}
