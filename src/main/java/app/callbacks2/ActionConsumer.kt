/*
 * Dispatches one incoming value according to a numeric kind fixed at construction, then runs the
 * stored action. Each branch casts the value to the type that kind expects and may do side work
 * first: it may log, close loading dialogs, show an error or retry dialog, navigate, or update
 * indicators. The action then runs either through MNCallback.safeInvoke or directly through run(),
 * and some branches hand it to a dialog or helper instead. The class is Serializable, so an
 * instance can be serialized together with whatever holds it.
 */
package app.callbacks2

import android.view.animation.Animation
import app.bootstrap.ResultRelayConsumer
import app.deferred.LoadingCompleteAction
import app.text.StringConcat
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.finance.CustomerData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.fragments.ActionCallback
import com.syrino.android.features.chat.fragments.LegacyPairConversationDetailFragment
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.indicators.data.IndicatorData
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.features.settings.fragments.billing.SettingsBillingFragment
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.components.ToastModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

class ActionConsumer(
    private val kind: Int,
    private val action: MNAction,
) : MNConsumer<Any>, Serializable {

    /**
     * The kind sets both the expected type of o and the steps taken. A value of the wrong type
     * throws ClassCastException at the cast, before any of that branch's work runs. Any kind not
     * listed, such as 29, falls into the final branch and is treated as a CommandError.
     */
    override fun acceptThrows(o: Any) {
        when (kind) {
            // Kinds 0, 1, 2 and 7 use the value only for the cast and then fire the action through
            // safeInvoke.
            0 -> {
                o as ToastModel
                MNCallback.safeInvoke(action)
            }
            1 -> {
                val it: String? = o as String
                MNCallback.safeInvoke(action)
            }
            2 -> {
                val it: String? = o as String
                MNCallback.safeInvoke(action)
            }
            // Kinds 3 to 5 log the error message with a fixed prefix. Only kind 4 calls
            // action.run() directly; the other two go through safeInvoke.
            3 -> {
                val commandError = o as CommandError
                Timber.w(StringConcat.concat("Failed to mute conversation: ", commandError.message))
                MNCallback.safeInvoke(action)
            }
            4 -> {
                val commandError = o as CommandError
                Timber.w(StringConcat.concat("Failed to mark conversation as read: ", commandError.message))
                action.run()
            }
            5 -> {
                val commandError = o as CommandError
                Timber.w(StringConcat.concat("Failed to archive conversation: ", commandError.message))
                MNCallback.safeInvoke(action)
            }
            6 -> {
                o as ButtonModel
                action.run()
            }
            7 -> {
                o as Animation
                MNCallback.safeInvoke(action)
            }
            8 -> {
                o as UserData
                LoadingDialog.close()
                MNCallback.safeInvoke(action)
            }
            9 -> {
                o as AppSessionResult
                AppUtil.closeGlobalLoadingDialogs()
                // If previousNetwork is null, the !! throws NullPointerException. The sign-in
                // navigation and the action are then skipped, but the loading dialogs are already
                // closed.
                AppSession.intermediateNetwork = AppSession.previousNetwork!!
                ExternalOnboarding.navigator.beginNetworkSignIn()
                MNCallback.safeInvoke(action)
            }
            10 -> {
                val commandError = o as CommandError
                AppUtil.hideKeyboard()
                // The action runs before the error dialog is shown, so its effects come first.
                // Kind 28 uses the reverse order.
                action.run()
                DialogUtil.showError(commandError)
            }
            11 -> {
                o as PairConversationDetailFragment
                o.show()
                action.run()
            }
            12 -> {
                o as LegacyPairConversationDetailFragment
                o.show()
                action.run()
            }
            13 -> {
                o as CommandError
                // Here the action is not run directly but wrapped in an ActionCallback and passed
                // to the error dialog. Kinds 13 and 14 differ only in the ActionCallback code, 0
                // or 1.
                DialogUtil.showError(o, ActionCallback(0, action))
            }
            14 -> {
                o as CommandError
                DialogUtil.showError(o, ActionCallback(1, action))
            }
            15 -> {
                o as CommandError
                action.run()
            }
            16 -> {
                o as CommandError
                action.run()
            }
            17 -> {
                o as ListData<*>
                // Each list item is cast to IndicatorData and pushed to the repository one by one.
                // A null item throws at the !!, which leaves earlier items applied and the action
                // not run.
                for (indicatorData in o.items as List<IndicatorData?>) {
                    IndicatorsRepository.updateIndicators(indicatorData!!)
                }
                action.run()
            }
            18 -> {
                // The action is passed into invite, and the loading dialog closes only after
                // invite returns.
                ExternalServiceHelper.invite(o as OwnableSpace, action)
                LoadingDialog.close()
            }
            19 -> {
                o as PurchasedBundleData
                MNCallback.safeInvoke(action)
                // The action fires before the plan screen, built from the purchased bundle, is
                // shown.
                FragmentNavigator.showFragment(SettingsPlanFragment.create(o))
            }
            20 -> {
                o as CommandError
                Timber.d("Could not load bundle: %s", o.message)
                DialogUtil.showError(o)
                MNCallback.safeInvoke(action)
            }
            21 -> {
                // In this branch o is itself a consumer. It is passed both to the success action
                // (with the stored action) and to ResultRelayConsumer code 20 for the refresh
                // failure path.
                val userError = o as MNConsumer<Any?>
                LoadingDialog.showDark()
                User.current().refresh(LoadingCompleteAction(userError, action), ResultRelayConsumer(20, userError))
            }
            22 -> {
                o as CustomerData
                MNCallback.safeInvoke(action)
                SettingsBillingFragment.create(o).show()
            }
            23 -> {
                o as CommandError
                // The retry dialog receives a new kind-21 ActionConsumer that carries the same
                // action. Whatever value the dialog passes to it is handled by the user-refresh
                // branch above.
                DialogHelper.showRetryDialog(R.string.oops_something_wrong, R.string.purchase_complete_refresh_user_description, R.string.refresh, ActionConsumer(21, action))
            }
            24 -> {
                o as CommandError
                Timber.d("Unable to refresh user: %s", o.message)
                DialogUtil.showError(o)
                MNCallback.safeInvoke(action)
            }
            25 -> {
                o as CommandError
                action.run()
            }
            26 -> {
                o as CommandError
                action.run()
            }
            27 -> {
                o as CommandError
                action.run()
            }
            28 -> {
                o as CommandError
                // The error dialog is shown first and the action runs after it, the reverse of
                // kind 10.
                DialogUtil.showError(o)
                action.run()
            }
            else -> {
                o as CommandError
                action.run()
            }
        }
    }
}
