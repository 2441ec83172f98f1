/*
 * Drives the sign-up screen for joining an existing network, the one the session holds as its
 * intermediate network. The social buttons are wired the same way as in the create flow. Pressing
 * sign-up marks the footer's next button busy and runs user authorization. It then joins the
 * intermediate network and lets the strategy advance. A failure in authorization or in the join
 * returns the button to idle. The class is open, so a subclass can replace this flow.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signup

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.SubscriptionHandler

@StabilityInferred(parameters = 0)
open class ExternalNetworkJoinSignUpFragmentModel(
    handler: SubscriptionHandler
) : ExternalSignUpFragmentModel(handler) {

    override val googleSignInButtonModel = createGoogleButtonModel()
        .apply {
            onClickHandler = { loginWithGoogle() }
            clickAnalyticsEventModel = socialSignUpClickAnalyticModel
        }

    override val facebookSignInButtonModel = createFacebookButtonModel()
        .apply {
            onClickHandler = { loginWithFacebook() }
            clickAnalyticsEventModel = socialSignUpClickAnalyticModel
        }

    override val linkedInSignInButtonModel = createLinkedInButtonModel()
        .apply {
            onClickHandler = { loginWithLinkedIn() }
            clickAnalyticsEventModel = socialSignUpClickAnalyticModel
        }

    override fun onComponentsCreated() {
        super.onComponentsCreated()

        // Both values are read, but their results are not used here
        SharedPrefUtil.getBoolean("pref_showed_new_community_alert", false)
        AppConfig.getSavedNetworksCount()
    }

    override fun onSignUpButtonPressed() {
        val onJoined = { strategy.goForward() }
        // This reads footerModel again when it runs. If the footer has been cleared by then, the
        // failure callback does nothing.
        val onJoinFailed = { footerModel?.markNextButtonIdle() }
        val footer = footerModel
        // With no footer the press is ignored completely: there is no busy state, no authorization
        // and no join.
        if (footer != null) {
            footer.markNextButtonBusy()
            // The first argument is true when the intermediate network is private, paid or both.
            // The second lambda chains the join, and the third only resets the captured footer.
            performUserAuthorization(
                AppSession.getIntermediateNetwork().isPrivate || AppSession.getIntermediateNetwork().isPaid,
                { joinIntermediateNetwork(onJoined, onJoinFailed) },
                { footer.markNextButtonIdle() }
            )
        }
    }
}
