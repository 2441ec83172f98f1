/*
 * Adapts incoming callback values for a wrapped delegate. The fixed caseIndex picks one branch,
 * which casts the value to the type it expects, may log it or show a dialog, and then hands a
 * result to the delegate. Many branches forward a CommandError unchanged. Others unwrap list data,
 * parse a string, substitute a default such as an empty list or false, or drive app launch and
 * onboarding navigation. A value of the wrong type for the chosen branch throws ClassCastException
 * at its cast.
 */
package app.handlers2

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.utils.FirebaseUtils
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.jira.JiraProjectListData
import com.syrino.android.features.debug.bugreporter.data.BugAttachment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import java.util.ArrayList
import timber.log.Timber

// Runs the handler selected by caseIndex against the wrapped consumer.
class SwitchedConsumer(
    val caseIndex: Int,
    val delegate: MNConsumer<Any?>?
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(value: Any?) {
        // Indexes 0 to 28 each have their own branch. Any other index, including negatives,
        // reaches the final else.
        when (caseIndex) {
            // Branches that use delegate!! throw NullPointerException when no delegate was
            // supplied, while the branches using ?. simply skip the call.
            0 -> {
                val consumer = delegate
                val error = value as CommandError
                consumer!!.accept(error)
            }
            1 -> {
                val consumer = delegate
                val error = value as CommandError
                consumer!!.accept(error)
            }
            2 -> {
                val consumer = delegate
                val input = value as JiraProjectListData
                // Cases 2 and 3 differ only in the input type they expect. Both pass the value
                // through HackUtil.magicCast and deliver it via MNCallback.safeInvoke.
                MNCallback.safeInvoke(consumer, HackUtil.magicCast(input))
            }
            3 -> {
                val consumer = delegate
                val input = value as List<*>
                MNCallback.safeInvoke(consumer, HackUtil.magicCast(input))
            }
            4 -> {
                val consumer = delegate
                // The string becomes the contents of a text attachment named DB_Logs.txt, and that
                // attachment is what the delegate receives.
                consumer!!.accept(BugAttachment.createTextFile("DB_Logs.txt", value as String))
            }
            5 -> {
                val error = value as CommandError
                // The error dialog is shown before the same error is forwarded.
                DialogUtil.showError(error)
                delegate!!.accept(error)
            }
            6 -> {
                // With no delegate, the error is dropped without throwing.
                delegate?.accept(value as CommandError)
            }
            7 -> {
                val onOldListResult = delegate
                // toList copies the items into a new list, so the delegate's list is separate from
                // the ListData. Case 22 passes items as they are.
                onOldListResult!!.accept((value as ListData<*>).items.toList())
            }
            8 -> {
                val error = value as CommandError
                // Logged at debug level only, and the error still reaches the delegate.
                Timber.d("Failed to query for hashtags: ${error.message}")
                delegate!!.accept(error)
            }
            9 -> {
                val onOldListResult = delegate
                onOldListResult!!.accept((value as ListData<*>).items.toList())
            }
            10 -> {
                val error = value as CommandError
                Timber.d("Failed to query for hashtags: ${error.message}")
                delegate!!.accept(error)
            }
            11 -> {
                val error = value as CommandError
                Timber.w("Failed fetching upcoming events!")
                // Unlike the !! branches, a missing delegate here is skipped after the warning is
                // logged.
                delegate?.accept(error)
            }
            12 -> {
                val consumer = delegate
                val error = value as CommandError
                Timber.e("Network Search Failed: %s", error.message)
                MNCallback.safeInvoke(consumer, error)
            }
            13 -> {
                val consumer = delegate
                consumer!!.accept(value as BundleData)
            }
            14 -> {
                val consumer = delegate
                val input = value as String
                // toBoolean gives true only for the text true in any letter case. For example,
                // TRUE gives true, while yes or 1 give false.
                MNCallback.safeInvoke(consumer, input.toBoolean())
            }
            15 -> {
                val consumer = delegate
                val error = value as CommandError
                Timber.e("Could not perform Welcome Checklist fetch: ${error.message}")
                consumer!!.accept(error)
            }
            16 -> {
                val consumer = delegate
                val error = value as CommandError
                MNCallback.safeInvoke(consumer, error)
            }
            17 -> {
                val consumer = delegate
                val error = value as CommandError
                consumer!!.accept(error)
            }
            18 -> {
                val consumer = delegate
                consumer!!.accept(value as CommandError)
            }
            19 -> {
                val consumer = delegate
                consumer!!.accept(value as CommandError)
            }
            20 -> {
                val consumer = delegate
                val error = value as CommandError
                consumer!!.accept(error)
            }
            21 -> {
                val consumer = delegate
                consumer!!.accept(value as CommandError)
            }
            22 -> {
                val onOldListResult = delegate
                onOldListResult!!.accept((value as ListData<*>).items)
            }
            23 -> {
                val error = value as CommandError
                val consumer = delegate
                Timber.w("Could not obtain bundle list: %s", error.message)
                // A failed bundle fetch is turned into an empty list, so the delegate sees no
                // bundles rather than an error.
                consumer!!.accept(ArrayList<Any?>())
            }
            24 -> {
                val consumer = delegate
                val error = value as CommandError
                Timber.e("Could not fetch existing member conversation: ${error.message}")
                // The failure is reported to the delegate as false rather than as the error
                // itself.
                MNCallback.safeInvoke(consumer, false)
            }
            25 -> {
                val consumer = delegate
                val error = value as CommandError
                Timber.d("Initial Fetch Failed: ${error.message}")
                // Same as case 24: the error is only logged, and the delegate receives false.
                MNCallback.safeInvoke(consumer, false)
            }
            26 -> {
                val consumer = delegate
                val boolValue = value as Boolean
                // Either way the delegate receives true. The branches differ only in launching the
                // app core or cancelling the app_launch_time monitor.
                if (boolValue) {
                    Timber.d("Membership Validation Passed! Launching Core...")
                    App.launchAppCore(true)
                    consumer!!.accept(true)
                } else {
                    Timber.d("Membership Validation Failed! Rerouted...")
                    FirebaseUtils.cancelMonitor("app_launch_time")
                    consumer!!.accept(true)
                }
            }
            27 -> {
                val consumer = delegate
                val result = value as AppSessionResult
                if(result.isSuccess) {
                    Timber.d("User Account Removed. Starting Onboarding...")
                    // The delegate is told true before the intermediate network is reset to the
                    // primary network and onboarding relaunch begins.
                    MNCallback.safeInvoke(consumer, true)

                    AppSession.setIntermediateNetwork(AppConfig.getPrimaryNetwork())
                    ExternalOnboarding.navigator.beginRelaunch()
                } else {
                    val error = result.originalError
                    Timber.w("Could not remove user: ${error.message}")
                    // On failure the delegate is not called here. Instead, the error dialog
                    // receives a ConsumerAction built with index 23 and the same consumer.
                    DialogUtil.showError(error, ConsumerAction(23, consumer))
                }
            }
            28 -> {
                val externalMembershipProblem = value as ExternalMembershipProblem
                // NONE passes true to the delegate. NEEDS_TO_CONFIRM_NAME starts the completion
                // flow without calling the delegate. Any other problem passes false before the
                // membership status flow begins.
                when(externalMembershipProblem) {
                    ExternalMembershipProblem.NONE -> {
                        Timber.d("User Membership Status is VALID.")
                        delegate!!.accept(true)
                    }
                    ExternalMembershipProblem.NEEDS_TO_CONFIRM_NAME -> {
                        Timber.d("User needs to provide additional information")
                        ExternalOnboarding.navigator.beginCompletion()
                    }
                    else -> {
                        Timber.d("User Membership Status is NOT VALID.")
                        delegate!!.accept(false)
                        ExternalOnboarding.navigator.beginMembershipStatus()
                    }
                }
            }
            else -> {
                // For an unlisted index, value is treated as a CommandError. The delegate receives
                // false, and then the error's text goes to the terminal failure handler.
                val error = value as CommandError
                Timber.w("Critical error occurred when checking user membership status.")
                delegate!!.accept(false)
                App.beginTerminalFailure(error.toString())
            }
        }
    }
}
