/*
 * Configures the sign-up screen shown while a new network is being created, building on the shared
 * external sign-up model. It reports the screen view without a user session. Each social button is
 * wired to its own login routine, and all three share one click analytics model. It supplies an
 * empty contextual network and hides the sign-in link once the base components exist. On sign-up
 * it advances with no join step.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.signup

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.presenters.utils.SubscriptionHandler

@StabilityInferred(parameters = 0)
class ExternalNetworkCreateSignUpFragmentModel(
    handler: SubscriptionHandler
) : ExternalSignUpFragmentModel(handler) {

    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel =
        ViewScreenAnalyticsEventModel.createEventModelNoUserSession(
            ViewScreenEvent.NETWORK_CREATION_SIGN_UP, ObjectType.MEMBER_FUNNEL
        )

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

    override val contextualNetwork: Network
        get() = Network.EMPTY

    override fun onComponentsCreated() {
        super.onComponentsCreated()

        signInTextModel.gone()
    }

    /**
     * Unlike the join variant, nothing is authorized or joined here, and the strategy simply moves
     * to the next step.
     */
    override fun onSignUpButtonPressed() {
        strategy.goForward()
    }
}
