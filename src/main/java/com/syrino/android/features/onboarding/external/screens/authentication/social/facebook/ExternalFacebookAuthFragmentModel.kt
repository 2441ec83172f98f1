package com.syrino.android.features.onboarding.external.screens.authentication.social.facebook

import com.facebook.AccessToken
import com.syrino.android.features.onboarding.external.screens.authentication.social.ExternalSocialAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.ExternalSocialSignIn
import com.syrino.android.presenters.utils.SubscriptionHandler

/** Sign-in with Facebook (see [ExternalSocialAuthFragmentModel]). */
class ExternalFacebookAuthFragmentModel(handler: SubscriptionHandler) : ExternalSocialAuthFragmentModel(handler, ExternalSocialSignIn.FACEBOOK) {
    override fun requestToken(): String? = AccessToken.getCurrentAccessToken()?.token
}
