/*
 * Maps an integer branch, fixed at construction, to one callback behavior, so a single
 * serializable consumer type can serve as many different success and failure handlers. Branches
 * that read the model cast it to the type they expect, so each caller must pair a branch with the
 * matching result type; a mismatch throws ClassCastException. Many branches only log, while others
 * open links, dialogs or toasts. Branch 16 chains into branches 17 and 18 by passing new instances
 * as the completion callbacks of a network switch.
 */
package app.wallet.callbacks

import dialogs.ErrorDialogAction

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

class CallbackConsumer<T : Any>(
    private val branch: Int
) : MNConsumer<T>, Serializable {
    override fun acceptThrows(model: T) {
        when (branch) {
            // Branches 0 and 1 ignore the model and only open a link taken from AppConfig in the
            // browser.
            0 -> AppUtil.launchBrowser(AppConfig.getPrivacyPolicyLink())
            1 -> AppUtil.launchBrowser(AppConfig.getTermsOfUseLink())
            2 -> {
                // The model must be a Throwable here; it is logged first and then handed to
                // ErrorAction on the UI thread rather than on the calling thread.
                val error = model as Throwable
                Timber.e(error)
                AppUtil.runOnUiThread(ErrorAction(error, 0))
            }
            3 -> Timber.d("Send Event Log Success")
            4 -> {
                val error = model as CommandError
                Timber.e("Send Event Log Failed: ${error.message}")
            }
            5 -> Timber.d("Failed to fetch cheers, whoops.")
            6 -> {
                val error = model as CommandError
                Timber.e("Send Card Impressions Failed: ${error.message}")
            }
            7 -> {
                val error = model as CommandError
                Timber.e("Send Advertisement Click Failed: ${error.message}")
            }
            8 -> {
                val error = model as CommandError
                Timber.e("Send Card Impressions Failed: ${error.message}")
            }
            9 -> Timber.d("Send Event Log Success")
            10 -> {
                val error = model as CommandError
                Timber.e("Send Event Log Failed: ${error.message}")
            }
            11 -> Timber.d("Send Event Log Success")
            12 -> {
                val error = model as CommandError
                Timber.e("Send Event Log Failed: ${error.message}")
            }
            13 -> {
                val errorResponse = model as CommandError
                Timber.e("Could not save new avatar: ${errorResponse.message}")
                // The loading dialog is closed before the error dialog opens, so the two are never
                // shown together.
                LoadingDialog.close()
                DialogHelper.showErrorDialog(errorResponse.message, ErrorDialogAction(19))
            }
            14 -> {
                val space = model as OwnableSpace
                space.feedFeature.checkFeedForNewActivity()
            }
            15 -> {
                // Branch 15 ignores the model and restarts external onboarding at the
                // network-request strategy.
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.REQUEST_NETWORKS)
            }
            16 -> {
                val network = model as Network
                // There are three cases: the current network relaunches app core, a saved network
                // is switched to directly, and any other network starts onboarding as an
                // intermediate network.
                if (network.isCurrent()) {
                    Timber.d("Switching back to Current Network...")
                    App.launchAppCore(false)
                } else if (AppConfig.hasSavedNetwork(network.id)) {
                    // The current fragment is preferred as host, with subscriptionHandler as the
                    // fallback when none is showing; branch 17 receives the Boolean result.
                    App.switchToNetwork(
                        FragmentNavigator.getCurrentFragment() ?: FragmentNavigator.subscriptionHandler,
                        network.id,
                        CallbackConsumer(17)
                    )
                } else {
                    Timber.d("Starting Onboarding for %s", network.name)
                    // The dark loading dialog opened here is closed by branch 18 once the session
                    // result arrives.
                    LoadingDialog.showDark()
                    AppSession.setIntermediateNetwork(
                        FragmentNavigator.getCurrentFragment() ?: FragmentNavigator.subscriptionHandler,
                        network.id,
                        CallbackConsumer(18)
                    )
                }
            }
            17 -> {
                // Branch 17 expects a Boolean: false shows a generic error, and true does nothing.
                val result = model as Boolean
                if (!result) {
                    DialogUtil.showError(R.string.something_went_wrong)
                }
            }
            18 -> {
                val result = model as AppSessionResult
                LoadingDialog.close()
                if (result.isSuccess) {
                    // On success the active onboarding strategy moves forward; if no strategy is
                    // current, the ?. makes this do nothing.
                    ExternalOnboarding.navigator.currentStrategy?.goForward()
                } else {
                    DialogUtil.showError(result.originalError)
                }
            }
            // Branches 19 and 21 to 23 accept any model and do nothing.
            19 -> Unit
            20 -> {
                val errorResponse = model as CommandError
                DialogUtil.showError(errorResponse)
            }
            21 -> Unit
            22 -> Unit
            23 -> Unit
            24 -> {
                val errorResponse = model as CommandError
                Timber.d("Failed to fetch user. Error: %s", errorResponse.message)
            }
            25 -> {
                val error = model as CommandError
                Timber.w(error)
            }
            26 -> {
                val error = model as CommandError
                Timber.e("Failed to commit Ambassador changes: %s", error.message)
                DialogHelper.showErrorDialog(error)
            }
            27 -> {
                val errorResponse = model as CommandError
                ToastUtil.showError(errorResponse)
            }
            28 -> {
                val error = model as Throwable
                // The toast shows a fixed contact-fetch message instead of the error's text; the
                // throwable itself is only logged.
                ToastUtil.showError(MNString.fromStringRes(R.string.no_contacts_fetch_error))
                Timber.e(error)
            }
            else -> {
                // Any branch not listed above, including values below 0 or above 28, expects a
                // CommandError and shows it as a toast.
                val errorResponse = model as CommandError
                ToastUtil.showError(errorResponse)
            }
        }
    }
}
