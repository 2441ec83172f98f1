/*
 * Builds the three provider sign-in buttons and sends a tapped button to its provider's
 * authorization screen through the current onboarding strategy. Each button model carries one of
 * the provider constants as its provider, and signIn reads that same value back to pick the
 * screen, so these constants are what tie a button to its screen.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.social

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.component.ExternalSocialSignInButtonModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The Google, Facebook and LinkedIn buttons of the sign-in and sign-up screens. Each shows its
 * provider's screen (see ExternalSocialAuthFragmentModel).
 */
object ExternalSocialSignIn {
    /**
     * These keys are stored in the button models and compared in signIn; the provider screens'
     * models also pass them as their provider.
     */
    const val GOOGLE = "google"
    const val FACEBOOK = "facebook"
    const val LINKEDIN = "linkedin"

    @JvmStatic
    fun googleButtonModel() = ExternalSocialSignInButtonModel(GOOGLE, MNString.fromStringRes(R.string.continue_with_google), R.drawable.onboarding_social_google)

    @JvmStatic
    fun facebookButtonModel() = ExternalSocialSignInButtonModel(FACEBOOK, MNString.fromStringRes(R.string.continue_with_facebook), R.drawable.onboarding_social_facebook)

    @JvmStatic
    fun linkedInButtonModel() = ExternalSocialSignInButtonModel(LINKEDIN, MNString.fromStringRes(R.string.continue_with_linkedin), R.drawable.onboarding_social_linkedin)

    /** Shows [button]'s provider screen, which asks the provider and signs in with its token. */
    @JvmStatic
    fun signIn(handler: SubscriptionHandler, button: ExternalSocialSignInButtonModel) {
        // With no current strategy the ?. call drops the request and no screen shows. Any provider
        // other than GOOGLE or FACEBOOK falls to the else branch, so an unknown key opens the
        // LinkedIn screen.
        ExternalOnboarding.navigator.currentStrategy?.show(when (button.provider) {
            GOOGLE -> ExternalOnboardingScreen.GOOGLE_AUTH
            FACEBOOK -> ExternalOnboardingScreen.FACEBOOK_AUTH
            else -> ExternalOnboardingScreen.LINKEDIN_AUTH
        })
    }
}
