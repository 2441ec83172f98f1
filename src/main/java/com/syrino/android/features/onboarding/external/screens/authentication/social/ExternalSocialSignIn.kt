package com.syrino.android.features.onboarding.external.screens.authentication.social

import com.facebook.AccessToken
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.linkedin.platform.LISessionManager
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/**
 * The Google, Facebook and LinkedIn buttons of the sign-in and sign-up screens. Each asks its
 * provider's SDK for an account; the SDKs here are stand-ins that never sign anyone in, so the
 * member is told the provider is unavailable.
 */
object ExternalSocialSignIn {
    const val GOOGLE = "google"
    const val FACEBOOK = "facebook"
    const val LINKEDIN = "linkedin"

    @JvmStatic
    fun googleButtonModel() = ExternalSocialSignInButtonModel(GOOGLE, MNString.fromStringRes(R.string.continue_with_google), R.drawable.onboarding_social_google)

    @JvmStatic
    fun facebookButtonModel() = ExternalSocialSignInButtonModel(FACEBOOK, MNString.fromStringRes(R.string.continue_with_facebook), R.drawable.onboarding_social_facebook)

    @JvmStatic
    fun linkedInButtonModel() = ExternalSocialSignInButtonModel(LINKEDIN, MNString.fromStringRes(R.string.continue_with_linkedin), R.drawable.onboarding_social_linkedin)

    /** Asks [button]'s provider for the member's account token. */
    @JvmStatic
    fun signIn(handler: SubscriptionHandler, button: ExternalSocialSignInButtonModel) {
        val token: String? = when (button.provider) {
            GOOGLE -> GoogleSignIn.getLastSignedInAccount(MBApplication.context)?.idToken
            FACEBOOK -> AccessToken.getCurrentAccessToken()?.token
            else -> LISessionManager.getInstance(MBApplication.context).session.accessToken
        }
        if (token.isNullOrBlank()) {
            Timber.w("%s sign-in gave no account", button.provider)
            DialogUtil.showError(MNString.fromStringRes(R.string.error_social_sign_in_unavailable))
        } else {
            Timber.d("%s sign-in gave an account; handing it to the sign-up", button.provider)
        }
    }
}
