/*
 * Serializable MNAction whose only state is actionId. runThrows looks up the id and runs one fixed
 * action: starting an onboarding strategy, launching payments, going back, sending analytics,
 * opening a browser or logging. Ids 0, 16, 17, 18 and 21 do nothing. Id 7 passes ScreenAction(8)
 * as the billing callback, so the dark loading dialog shown by 7 is closed by 8. Any id above 28,
 * or a negative one, begins onboarding completion.
 */
package app.handlers

import app.handlers2.ChatSettingsUpdater
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.search.SearchResults
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import kotlinx.coroutines.launch
import timber.log.Timber

// Runs one of several screen actions, chosen by actionId.
class ScreenAction(val actionId: Int) : MNAction, Serializable {
    override fun runThrows() {
        // Ids 10 to 13, 15 and 19 share the same body and only go back.
        when (actionId) {
            0 -> Unit
            1 -> {
                SearchResults.clear()
            }
            2 -> {
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION)
            }
            // The switching-bundles flag is set before the paid sign-up strategy starts, so it is
            // already true when the plan selection screen is reached.
            3 -> {
                AppSession.membershipStatus.setSwitchingBundles(true)
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.PAID_SIGN_UP, ExternalOnboardingScreen.PLAN_SELECTION)
            }
            4 -> {
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
            }
            5 -> {
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES)
            }
            6 -> {
                // An empty action is given as the completion, so nothing runs after purchases
                // return.
                PaymentController.launchPurchases(RxUtil.getEmptyAction())
            }
            7 -> {
                if (User.current().isPastDueSubscriptionApple()) { // Past-due Apple subscriptions are managed in the browser
                    AppUtil.launchBrowser(AppConfig.getSubscriptionAppleManageLink())
                } else {
                    LoadingDialog.showDark()
                    PaymentController.launchBillingInfo(ScreenAction(8))
                }
            }
            8 -> {
                LoadingDialog.close()
            }
            9 -> {
                // launch returns without waiting, so this log line can run before
                // ChatSettingsUpdater has finished.
                MBApplication.scope.launch(block = ChatSettingsUpdater(2, null))
                Timber.d("Successfully updated user Private Chat settings.")
            }
            10 -> {
                FragmentNavigator.handleBackPressed()
            }
            11 -> {
                FragmentNavigator.handleBackPressed()
            }
            12 -> {
                FragmentNavigator.handleBackPressed()
            }
            13 -> {
                FragmentNavigator.handleBackPressed()
            }
            14 -> {
                // Shows the subscription toast first, then goes back.
                ToastUtil.showDefault(R.string.subscription_toggled)
                FragmentNavigator.handleBackPressed()
            }
            15 -> {
                FragmentNavigator.handleBackPressed()
            }
            16 -> Unit
            17 -> Unit
            18 -> Unit
            19 -> {
                FragmentNavigator.handleBackPressed()
            }
            20 -> {
                Timber.d("New Avatar Saved to Server!")
                // The loading dialog is closed before navigating back, after the new avatar has
                // been logged.
                LoadingDialog.close()
                FragmentNavigator.handleBackPressed()
            }
            21 -> Unit
            22 -> {
                // Ids 22 and 26 send the same analytics event.
                LegacyAnalytics.sendEvent("clicked member_funnel", "click", "member_funnel", "bundle_buy_crypto_wallet_form_internal_add-wallet-link")
            }
            23 -> {
                LegacyAnalytics.sendEvent("clicked add-wallet link on your-settings", "click", "button", "add-wallet")
            }
            24 -> {
                LegacyAnalytics.sendEvent("clicked disconnect wallet button on your-settings", "click", "button", "disconnect-button")
            }
            25 -> {
                AppUtil.launchBrowser(AppConfig.getHelpPageLink())
            }
            26 -> {
                LegacyAnalytics.sendEvent("clicked member_funnel", "click", "member_funnel", "bundle_buy_crypto_wallet_form_internal_add-wallet-link")
            }
            27 -> {
                Timber.d("Successfully committed Ambassador changes")
            }
            28 -> {
                // Network.current() is read twice: its id is sent once as a string and once as its
                // own value.
                LegacyAnalytics.sendSharedEvent("shared from invite accepted popup", "create", "space", Network.current().id.toString(), "referral link", Network.current().id)
            }
            else -> {
                // Reached by any id not listed above.
                Timber.d("Entering Network (Completion)...")
                ExternalOnboarding.navigator.beginCompletion()
            }
        }
    }

    private fun doNothing() {}
}
