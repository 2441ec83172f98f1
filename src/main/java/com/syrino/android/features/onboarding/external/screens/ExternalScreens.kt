/*
 * Maps each onboarding screen to the objects that show it. createFragment picks the fragment class
 * and createViewModel the model class, and both bind what they build to the caller's strategy.
 * Most fragments are cast to BaseExternalOnboardingComponentFragment and bound with both strategy
 * and screen. The two Compose fragments are bound with the strategy alone and returned at once.
 * The model factory picks a subclass from strategy.type for sign-up and screening questions, and
 * it stamps strategy and screen on every model.
 */
package com.syrino.android.features.onboarding.external.screens

import androidx.fragment.app.Fragment
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkCreateSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragment
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordPromptFragment
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordPromptFragmentModel
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordSendingFragment
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordSendingFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragment
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalAlertPendingApprovalFragment
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalAlertPendingApprovalFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalPaidScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalScreeningQuestionsFragment
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.external.strategy.ExternalStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.social.facebook.ExternalFacebookAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.google.ExternalGoogleAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.ExternalLinkedInAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.searchnetwork.ExternalNetworkSearchFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragment
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import com.syrino.android.features.web3.screens.ExternalSelectWalletFragment
import com.syrino.android.features.web3.screens.ExternalSelectWalletFragmentModel
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationFragment
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/** Which fragment and model each onboarding screen has. */
object ExternalScreens {

    /** The fragment of [screen], bound to [strategy]; null for a screen this app cannot show. */
    @JvmStatic
    fun createFragment(strategy: ExternalStrategy, screen: ExternalOnboardingScreen): Fragment? {
        // Branches that end in return leave at once, so only the other fragments reach the cast
        // and bind below. A screen with no branch returns null. This covers SSO_AUTH,
        // SSO_FINISH_ACCOUNT_CREATION, NETWORK_LIST_SENT, PROFILE_PHOTO and PAYMENT_SUCCESS, even
        // though createViewModel builds models for them.
        val fragment: Fragment = when (screen) {
            // The Compose splash is bound with the strategy only, not the screen, and returned
            // before the cast. createViewModel has no SPLASH branch and would throw for it.
            ExternalOnboardingScreen.SPLASH -> return ExternalSplashComposeFragment().apply { bindStrategy(strategy) }
            ExternalOnboardingScreen.SIGN_IN -> ExternalSignInFragment()
            ExternalOnboardingScreen.SIGN_UP -> ExternalSignUpFragment()
            ExternalOnboardingScreen.SHARE_LOCATION -> ExternalShareLocationFragment()
            // Like SPLASH, the chooser returns early with a strategy-only bind, while
            // createViewModel does build an ExternalChooserFragmentModel for CHOOSER.
            ExternalOnboardingScreen.CHOOSER -> return ExternalChooserComposeFragment().apply { bindStrategy(strategy) }
            ExternalOnboardingScreen.NETWORK_SEARCH -> ExternalNetworkSearchFragment()
            ExternalOnboardingScreen.NETWORK_LIST_PROMPT -> ExternalNetworkListPromptFragment()
            ExternalOnboardingScreen.NETWORK_LIST_SENDING -> ExternalNetworkListSendingFragment()
            ExternalOnboardingScreen.FORGOT_PASSWORD_PROMPT -> ExternalForgotPasswordPromptFragment()
            ExternalOnboardingScreen.FORGOT_PASSWORD_SENDING -> ExternalForgotPasswordSendingFragment()
            ExternalOnboardingScreen.SCREENING_QUESTIONS -> ExternalScreeningQuestionsFragment()
            ExternalOnboardingScreen.PENDING_APPROVAL -> ExternalAlertPendingApprovalFragment()
            ExternalOnboardingScreen.MEMBERSHIP_STATUS -> ExternalMembershipStatusFragment()
            ExternalOnboardingScreen.NETWORK_NAME -> ExternalNetworkNameFragment()
            ExternalOnboardingScreen.NETWORK_CATEGORY -> ExternalNetworkCategoryFragment()
            ExternalOnboardingScreen.RAISE_CURTAIN -> ExternalRaiseCurtainFragment()
            ExternalOnboardingScreen.SIGN_BACK_IN -> ExternalSignBackInFragment()
            ExternalOnboardingScreen.PLAN_SELECTION -> ExternalPlanSelectionFragment()
            ExternalOnboardingScreen.SELECT_WALLET -> ExternalSelectWalletFragment()
            ExternalOnboardingScreen.WALLET_CONFIRMATION -> ExternalWalletConfirmationFragment()
            ExternalOnboardingScreen.ACCOUNT_MANAGEMENT -> ExternalAccountManagementFragment()
            // The three social sign-ins share one fragment class, which also receives the screen
            // in its constructor. createViewModel gives each provider its own model, so the screen
            // value is what tells them apart.
            ExternalOnboardingScreen.GOOGLE_AUTH, ExternalOnboardingScreen.FACEBOOK_AUTH, ExternalOnboardingScreen.LINKEDIN_AUTH ->
                com.syrino.android.features.onboarding.external.screens.authentication.social.ExternalSocialAuthFragment(screen)
            else -> return null
        }
        (fragment as BaseExternalOnboardingComponentFragment<*>).bindStrategy(strategy, screen)
        // Reached only by the branches that did not return. The cast above throws
        // ClassCastException for any of them whose fragment does not extend
        // BaseExternalOnboardingComponentFragment.
        return fragment
    }

    /** The model of [screen] in [strategy], bound to [handler]. */
    @JvmStatic
    fun createViewModel(strategy: ExternalStrategy, handler: SubscriptionHandler, screen: ExternalOnboardingScreen): BaseExternalOnboardingComponentFragmentModel {
        // Every model gets the same handler. A screen with no branch, such as SPLASH, throws
        // IllegalArgumentException naming the screen.
        val model: BaseExternalOnboardingComponentFragmentModel = when (screen) {
            ExternalOnboardingScreen.SIGN_IN -> ExternalSignInFragmentModel(handler)
            // CREATE_NETWORK gets the network-creating sign-up model, and every other strategy
            // type gets the join model. For example, PAID_QUESTIONS_AND_APPROVAL builds
            // ExternalNetworkJoinSignUpFragmentModel.
            ExternalOnboardingScreen.SIGN_UP ->
                if (strategy.type == ExternalOnboardingStrategy.CREATE_NETWORK) ExternalNetworkCreateSignUpFragmentModel(handler)
                else ExternalNetworkJoinSignUpFragmentModel(handler)
            ExternalOnboardingScreen.SHARE_LOCATION -> ExternalShareLocationFragmentModel(handler)
            ExternalOnboardingScreen.CHOOSER -> ExternalChooserFragmentModel(handler)
            ExternalOnboardingScreen.NETWORK_LIST_PROMPT -> ExternalNetworkListPromptFragmentModel(handler)
            ExternalOnboardingScreen.NETWORK_LIST_SENDING -> ExternalNetworkListSendingFragmentModel(handler)
            ExternalOnboardingScreen.MEMBERSHIP_STATUS -> ExternalMembershipStatusFragmentModel(handler)
            ExternalOnboardingScreen.FORGOT_PASSWORD_PROMPT -> ExternalForgotPasswordPromptFragmentModel(handler)
            ExternalOnboardingScreen.FORGOT_PASSWORD_SENDING -> ExternalForgotPasswordSendingFragmentModel(handler)
            // Only PAID_QUESTIONS_AND_APPROVAL gets the paid screening model; any other type,
            // CREATE_NETWORK included, gets the plain one.
            ExternalOnboardingScreen.SCREENING_QUESTIONS ->
                if (strategy.type == ExternalOnboardingStrategy.PAID_QUESTIONS_AND_APPROVAL) ExternalPaidScreeningQuestionsFragmentModel(handler)
                else ExternalScreeningQuestionsFragmentModel(handler)
            ExternalOnboardingScreen.PENDING_APPROVAL -> ExternalAlertPendingApprovalFragmentModel(handler)
            ExternalOnboardingScreen.PLAN_SELECTION -> ExternalPlanSelectionFragmentModel(handler)
            ExternalOnboardingScreen.SELECT_WALLET -> ExternalSelectWalletFragmentModel(handler)
            ExternalOnboardingScreen.WALLET_CONFIRMATION -> ExternalWalletConfirmationModel(handler)
            ExternalOnboardingScreen.SSO_AUTH -> ExternalSSOAuthFragmentModel(handler)
            ExternalOnboardingScreen.SSO_FINISH_ACCOUNT_CREATION -> ExternalSSOFinishAccountCreationFragmentModel(handler)
            ExternalOnboardingScreen.NETWORK_NAME -> ExternalNetworkNameFragmentModel(handler)
            ExternalOnboardingScreen.NETWORK_CATEGORY -> ExternalNetworkCategoryFragmentModel(handler)
            ExternalOnboardingScreen.NETWORK_SEARCH -> ExternalNetworkSearchFragmentModel(handler)
            ExternalOnboardingScreen.NETWORK_LIST_SENT -> ExternalAlertNetworkListSentFragmentModel(handler)
            ExternalOnboardingScreen.PROFILE_PHOTO -> ExternalProfilePhotoFragmentModel(handler)
            ExternalOnboardingScreen.RAISE_CURTAIN -> ExternalRaiseCurtainFragmentModel(handler)
            // The sign-back-in model is the class Model nested in its fragment.
            ExternalOnboardingScreen.SIGN_BACK_IN -> ExternalSignBackInFragment.Model(handler)
            ExternalOnboardingScreen.PAYMENT_SUCCESS -> ExternalPaymentSuccessFragmentModel(handler)
            ExternalOnboardingScreen.GOOGLE_AUTH -> ExternalGoogleAuthFragmentModel(handler)
            ExternalOnboardingScreen.FACEBOOK_AUTH -> ExternalFacebookAuthFragmentModel(handler)
            ExternalOnboardingScreen.LINKEDIN_AUTH -> ExternalLinkedInAuthFragmentModel(handler)
            ExternalOnboardingScreen.ACCOUNT_MANAGEMENT -> ExternalAccountManagementFragmentModel(handler)
            else -> throw IllegalArgumentException("No model for onboarding screen $screen")
        }
        // strategy and screen are set only after the constructor returns, so a model's init block
        // runs before they hold these values. Code needing them must run later, as
        // ExternalPaymentSuccessFragmentModel's spinner handler does when it reads strategy on a
        // state change.
        model.strategy = strategy
        model.screen = screen
        return model
    }
}
