package com.syrino.android.features.onboarding.external.screens.authentication.social.google

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.onboarding.external.screens.authentication.social.ExternalSocialAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.ExternalSocialSignIn
import com.syrino.android.presenters.utils.SubscriptionHandler

/** Sign-in with Google (see [ExternalSocialAuthFragmentModel]). */
class ExternalGoogleAuthFragmentModel(handler: SubscriptionHandler) : ExternalSocialAuthFragmentModel(handler, ExternalSocialSignIn.GOOGLE) {
    override fun requestToken(): String? = GoogleSignIn.getLastSignedInAccount(MBApplication.context)?.idToken
}
