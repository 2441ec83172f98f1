/*
 * Runs one fixed reaction per integer kind given at construction, so one Serializable class can
 * serve as many different callbacks. acceptThrows first casts the result to the type that kind
 * expects. It may then show an error dialog, log, close the loading dialog, or move the external
 * onboarding flow to another strategy or screen. Many kinds do nothing beyond the cast, which
 * still throws ClassCastException when the result has another type.
 */
package app.handlers

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.settings.components.SettingsLabelModel
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

// Shared callback; kind selects which screen's handling is applied to the result.
class ActionCallbacks(
    private val kind: Int,
) : MNConsumer<Any>, Serializable {

    /**
     * Kinds are matched exactly. Any kind outside 0 to 28, negative ones included, falls to the
     * else branch and is treated as a LegacyButtonModel.
     */
    override fun acceptThrows(result: Any) {
        when (kind) {
            0 -> result as MoreMenuResult

            1 -> DialogUtil.showError((result as CommandError))

            2 -> result as CommandError

            3 -> result as CommandError

            4 -> Timber.e(result as Throwable)

            5 -> {
                // Private host approval is checked first, so data with both flags set completes
                // with the invite-approved template and the enter-network label. Only paid
                // approval on its own reaches the second branch.
                val data = result as InviteRequestUpdateData
                if (data.isPrivateHostApproval) {
                    ExternalOnboarding.completeStrategy(
                        ExternalOnboardingStrategy.COMPLETION,
                        R.string.alert_invite_request_approved_template,
                        R.string.enter_network
                    )
                } else if (data.isPaidHostApproval) {
                    ExternalOnboarding.completeStrategy(
                        ExternalOnboardingStrategy.COMPLETION,
                        R.string.alert_invite_request_approval_only_gate_template,
                        R.string.continue_text
                    )
                } else {
                    // With neither flag set, nothing completes onboarding: the problem is logged
                    // and App.beginTerminalFailure is called.
                    Timber.e("${ExternalOnboarding::class.simpleName} needs to provide a valid " +
                            "callback to respond to Pusher event for Host Approval.")
                    App.beginTerminalFailure()
                }
            }

            6 -> {
                result as ButtonModel
                // The ButtonModel is not used past the cast; it only pops the current onboarding
                // strategy.
                ExternalOnboarding.navigator.popCurrentStrategy()
            }

            7 -> {
                // The same CommandError is logged and then passed to the error dialog.
                Timber.e("Continue Onboarding Failed: %s", (result as CommandError).message)

                DialogUtil.showError(result)
            }

            8 -> {
                result as ButtonModel
                // Starts the multi-tenant launch strategy at the network search screen rather than
                // at its default screen.
                ExternalOnboarding.navigator.beginStrategy(
                    ExternalOnboardingStrategy.LAUNCH_MULTI_TENANT,
                    ExternalOnboardingScreen.NETWORK_SEARCH
                )
            }

            9 -> DialogHelper.showErrorDialog((result as CommandError))

            10 -> {
                // The Boolean is only logged, and the loading dialog is closed whatever its value.
                Timber.d("Sign Out Success: ${result as Boolean}")

                LoadingDialog.close()
            }

            // Kinds 11 to 28 only cast. They accept a result of the listed type and throw
            // ClassCastException on any other.
            11 -> result as Boolean

            12 -> result as ButtonGutterModel

            13 -> result as LegacyButtonModel

            14 -> result as NavigationButtonModel

            15 -> result as LegacyButtonModel

            16 -> result as LegacyButtonModel

            17 -> result as CheckBoxModel

            18 -> result as LegacyButtonModel

            19 -> result as LegacyButtonModel

            20 -> result as SettingsLabelModel

            21 -> result as SettingsLabelModel

            22 -> result as NavigationButtonModel

            23 -> result as LegacyButtonModel

            24 -> result as LegacyButtonModel

            25 -> result as SettingsLabelModel

            26 -> result as ButtonGutterModel

            27 -> result as SettingsLabelModel

            28 -> result as NavigationButtonModel

            else -> result as LegacyButtonModel
        }
    }
}
