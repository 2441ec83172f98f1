/*
 * Dispatches settings-screen events by the integer kind fixed at construction. Each kind either
 * ignores args or casts it to one specific type, such as a command error, button model, flag or
 * space. It then logs, shows a dialog, toast or fragment, opens a web page, or starts billing.
 * Some kinds serve as result and error callbacks for other flows; for example, kind 23 builds a
 * consumer of kind 24 as its navigation completion handler. Every cast on args throws on a
 * different type or null, so each kind must be paired with a caller that passes its matching
 * value.
 */
package app.handlers2

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.profile.screens.SSOProfileDialog
import com.syrino.android.features.settings.fragments.SettingsDeleteAccountFragment
import com.syrino.android.features.settings.fragments.SettingsLeaveFragment
import com.syrino.android.features.settings.fragments.SettingsNotificationsListFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.features.web3.screens.WalletManagementFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand

import java.io.Serializable

import app.handlers.ScreenAction

import timber.log.Timber

/**
 * Handles clicks and results on the settings screens; [kind] selects the handler.
 */
class SettingsClickConsumer : MNConsumer<Any?>, Serializable {
    /**
     * Chooses the branch taken in acceptThrows; it is set once at construction and serialized with
     * the instance.
     */
    val kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    @Throws(Throwable::class)
    override fun acceptThrows(args: Any?) {
        when (kind) {
            0 -> {
                val commandError = args as CommandError
                // Closes any open loading dialog first, then shows the command error in a dialog.
                LoadingDialog.close()
                DialogUtil.showError(commandError)
            }
            1 -> {
            }
            2 -> {
            }
            3 -> {
            }
            4 -> {
                Timber.d("[SSO] Update Email Clicked")
                val dialog = SSOProfileDialog.create(false)
                FragmentNavigator.showDialog(dialog)
            }
            5 -> {
                val model = args as NavigationButtonModel
                Timber.d("Billing Information Clicked")
                // Marks the button busy before the billing launch; BillingInfoCallback receives
                // the same model with 0 here, while kind 21 passes 2 for the same call.
                model.markBusy()
                PaymentController.launchBillingInfo(BillingInfoCallback(model, 0))
            }
            6 -> {
                Timber.d("Manage Zoom Clicked")
                WebUiNavigator.inNetwork().manageZoom().show()
            }
            7 -> {
                Timber.d("Web3 Wallets Clicked")
                val walletManagementFragment = WalletManagementFragment()
                walletManagementFragment.show()
            }
            8 -> {
                Timber.d("Account Deactivation Clicked")
                val leaveFragment = SettingsLeaveFragment.create()
                // create() can return null, in which case nothing is shown.
                leaveFragment?.show()
            }
            9 -> {
                Timber.d("Permanently Delete Account Clicked")
                val deleteAccountFragment = SettingsDeleteAccountFragment.create()
                deleteAccountFragment.show()
            }
            10 -> {
                val success = args as Boolean
                // A true result shows the subscription-canceled toast; false shows nothing.
                if (success) ToastUtil.showDefault(R.string.subscription_canceled)
            }
            11 -> {
                FragmentNavigator.handleBackPressed()
            }
            12 -> {
                val error = args as CommandError
                // Logs the failure and shows a toast only when the message is non-null, then
                // discards the current user's pending changes; kind 17 does the same without the
                // toast.
                Timber.e("Failed to save user Private Chat changes: ${error.message}")
                error.message?.let {
                    ToastUtil.showError(it)
                }
                User.current().clearChanges()
            }
            13 -> {
                WebUiNavigator.externalWithNetworkTheme(
                    MNString.EMPTY,
                    Network.current().externalTermsUrl
                ).show()
            }
            14 -> {
                WebUiNavigator.externalWithNetworkTheme(MNString.EMPTY, AppConfig.termsOfUseLink).show()
            }
            15 -> {
                WebUiNavigator.externalWithNetworkTheme(MNString.EMPTY, AppConfig.privacyPolicyLink).show()
            }
            16 -> {
            }
            17 -> {
                val error = args as CommandError
                Timber.e("Failed to save user notification changes: ${error.message}")
                User.current().clearChanges()
            }
            18 -> {
                val error = args as CommandError
                Timber.e("Could not fetch space notification settings: ${error.message}")
                // Shows the error with ScreenAction(10) attached to the error dialog.
                DialogUtil.showError(error, ScreenAction(10))
            }
            19 -> {
                Timber.d("See More Clicked")
                FragmentNavigator.showFragment(SettingsNotificationsListFragment.create())
            }
            // Opens the report-problem link through AppUtil's browser launcher, unlike kinds
            // 13–15, which use the in-app WebUiNavigator.
            20 -> AppUtil.launchBrowser(AppConfig.reportProblemLink)
            21 -> {
                val model = args as NavigationButtonModel
                Timber.d("Launching Billing Information...")
                model.markBusy()
                PaymentController.launchBillingInfo(BillingInfoCallback(model, 2))
            }
            22 -> {
                ContentController.selectNetworkInfo().go()
            }
            23 -> {
                val ownableSpace = args as OwnableSpace
                // Navigates to the chosen space with shouldPop set and passes a new
                // SettingsClickConsumer(24) as the completion consumer, so whatever that
                // completion delivers must be a CommandError for kind 24's cast to succeed.
                sendNavigationCommand(
                    NavigateToSpace(
                        ownableSpace.id,
                        shouldPop = true,
                        mnTaskCompletionConsumer = SettingsClickConsumer(24)
                    )
                )
            }
            24 -> {
                val error = args as CommandError
                // Only logs the error at debug level; nothing is shown to the user.
                Timber.d(error)
            }
            25 -> {
                val error = args as CommandError
                // Shows the error, then leaves the current screen through handleBackPressed.
                DialogUtil.showError(error)
                FragmentNavigator.handleBackPressed()
            }
            // Kinds 26–28 and the fallback each open SettingsPurchasesListFragment through a
            // different factory.
            26 -> {
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forUpcomingCharges())
            }
            27 -> {
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forActiveSubscriptions())
            }
            28 -> {
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forOneTimePurchases())
            }
            else -> {
                FragmentNavigator.showFragment(SettingsPurchasesListFragment.forFreePurchases())
            }
        }
    }
}
