/*
 * Reacts to one received value, usually a failed command's CommandError or an update payload, by
 * running a single action and giving the user feedback, with the branch fixed by the integer type
 * given at construction. Every branch runs the same action, while logging, dialogs, toasts,
 * keyboard hiding and back navigation vary by type. Being Serializable, an instance holds only its
 * type and action, so the action must also be serializable for the instance to serialize.
 */
package consumers

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistItemUpdateData
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.utils.DialogUtil
import app.handlers.ScreenAction
import timber.log.Timber
import java.io.Serializable

/**
 * Consumer that handles the received value and invokes [action]; the handling is selected by [type].
 */
class ActionCallbackConsumer(
    @JvmField val type: Int,
    @JvmField val action: MNAction
) : MNConsumer<Any?>, Serializable {

    /**
     * The type decides how o is read. Branches that cast it to CommandError or
     * WelcomeChecklistItemUpdateData throw ClassCastException if another kind of value arrives,
     * while action-only branches ignore o.
     */
    override fun acceptThrows(o: Any?) {
        when (type) {
            0 -> {
                val e = o as CommandError
                Timber.w("Could not refresh network: %s", e.message)
                MNCallback.safeInvoke(action)
                DialogUtil.showError(e)
            }
            1 -> {
                val e = o as CommandError
                MNCallback.safeInvoke(action)
                Timber.d("Could not cancel subscription: %s", e.message)
                DialogUtil.showError(e)
            }
            2 -> {
                // On this success path no value is read: the action runs, a cancellation toast
                // shows, and the navigator handles a back press.
                MNCallback.safeInvoke(action)
                ToastUtil.showDefault(R.string.subscription_canceled)
                FragmentNavigator.handleBackPressed()
            }
            3 -> {
                val e = o as CommandError
                MNCallback.safeInvoke(action)
                Timber.d("Could not fetch bundle: %s", e.message)
                DialogUtil.showError(e)
            }
            4 -> {
                // From here on, most branches call action.run() directly instead of going through
                // MNCallback.safeInvoke, and here the action runs before the error dialog is
                // shown.
                val e = o as CommandError?
                action.run()
                DialogUtil.showError(e!!)
            }
            5, 6, 7, 8 -> {
                action.run()
            }
            9 -> {
                val e = o as CommandError
                action.run()
                Timber.e(e)
                // Status 422 shows the error's own dialog. Any other status, such as 500, falls
                // back to the generic wallet-connection toast.
                if (e.isStatus(422)) {
                    DialogUtil.showError(e)
                } else {
                    ToastUtil.showError(R.string.connect_wallet_error)
                }
            }
            10 -> {
                val e = o as CommandError
                DialogUtil.showError(e)
                action.run()
            }
            // Same status split as type 9, but here the action runs only after the feedback is
            // shown.
            11, 13, 15 -> {
                val e = o as CommandError
                Timber.e(e)
                if (e.isStatus(422)) {
                    DialogUtil.showError(e)
                } else {
                    ToastUtil.showError(R.string.connect_wallet_error)
                }
                action.run()
            }
            12, 16 -> {
                val e = o as CommandError
                action.run()
                DialogUtil.showError(e)
            }
            14 -> {
                // Ignores o and shows a styled error toast built from the help page link, then
                // runs the action.
                ToastUtil.showStyle(
                    MNString.fromStringRes(
                        R.string.unlink_wallet_error_template,
                        AppConfig.getHelpPageLink()
                    ),
                    "error",
                    ScreenAction(25)
                )
                action.run()
            }
            17, 18 -> {
                action.run()
            }
            19, 20 -> {
                val e = o as CommandError
                AppUtil.hideKeyboard()
                action.run()
                DialogUtil.showError(e)
            }
            21 -> {
                action.run()
            }
            22 -> {
                // The progress counts are written to the current network's welcome checklist
                // before the action runs, so the update happens before anything the action does.
                val updateData = o as WelcomeChecklistItemUpdateData
                Network.current()
                    .welcomeChecklist
                    .updateProgress(updateData.totalCount, updateData.totalCompletedCount)
                action.run()
            }
            23, 24, 25, 26 -> {
                MNCallback.safeInvoke(action)
            }
            27 -> {
                val e = o as CommandError
                DialogUtil.showError(e)
                MNCallback.safeInvoke(action)
            }
            else -> {
                // Any unlisted type, including negative values, only invokes the action through
                // MNCallback.safeInvoke.
                MNCallback.safeInvoke(action)
            }
        }
    }
}
