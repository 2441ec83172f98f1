/*
 * Dispatches a single consumer across many call sites: the integer kind picks a branch in
 * acceptThrows, and that branch casts the argument to the type it expects, then shows an error,
 * opens a screen or runs a flow. Because the only field is the integer kind, one class serves
 * every caller and still implements Serializable. Each caller must pair the kind with the argument
 * type that branch casts to; otherwise the cast throws ClassCastException before any UI work
 * happens.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.feed.screens.SavedPostsFragment
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.subcomponent.title.PersonGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

/** Shared callbacks; [kind] selects which one runs. **/

class ConversationCallbacks<T>(
    private val kind: Int,
) : MNConsumer<T>, Serializable {

    /**
     * Picks the branch by kind. Any kind outside 0 to 28 falls to the else branch, which treats
     * the argument as a CommandError.
     */
    override fun acceptThrows(it: T) {
        when(kind) {
            0 -> {
                val e = it as CommandError
                DialogUtil.showError(e)
            }
            // Kinds 1 and 16 both open a PairConversationDetailFragment, and kinds 2 and 15 a
            // legacy one, so callers can use either number.
            1 -> (it as PairConversationDetailFragment).show()
            2 -> (it as LegacyPairConversationDetailFragment).show()
            3 -> {
                val e = it as CommandError
            }
            4 -> {
                val member = it as PersonGutterModel
                // Opens the profile of the tapped member through the person id in the gutter
                // model.
                ProfileFragment.createForUser(member.person.id).show()
            }
            5 -> {
                val url = it as String

                UrlUtil.handleUrl(url)
            }
            6 -> {
                val error = it as CommandError
                // Unlike kinds 0, 11 and 23, the dialog gets a DialogDismissHandler built with
                // kind 6.
                DialogUtil.showError(error, DialogDismissHandler(6))
            }
            7 -> {
                val space = it as SolmeBex
                AboutSolmeBexFragment.create(space).show()
            }
            8 -> {
                val error = it as CommandError
            }
            9 -> {
                val space = it as SolmeBex
                AboutSolmeBexFragment.create(space).show()
            }
            10 -> {
                val error = it as CommandError
            }
            11 -> {
                val e = it as CommandError
                DialogUtil.showError(e)
            }
            12 -> {
                val e = it as CommandError
            }
            13 -> {
                val e = it as CommandError
            }
            14 -> {
                val data = it as RecyclerModel
                Timber.d("Refreshing Conversations (Pull To Refresh)")
                // The RecyclerModel cast only checks the argument type; the refresh empties the
                // Conversations cache.
                Conversations.clear()
            }
            15 -> (it as LegacyPairConversationDetailFragment).show()
            16 -> (it as PairConversationDetailFragment).show()
            17 -> FragmentNavigator.showFragment(SettingsRootFragment())
            // Kinds 17 to 20 ignore the argument and only navigate; this one hands a
            // DialogDismissHandler with kind 8 to the purchase flow.
            18 -> PaymentController.launchPurchases(DialogDismissHandler(8))
            19 -> SavedPostsFragment.create().show()
            20 -> WebUiNavigator.inNetwork().settings().show()
            21 -> {
                val e = it as CommandError
                // Reports the error as a toast, not a dialog.
                ToastUtil.showError(e)
            }
            22 -> {
                val e = it as CommandError
            }
            23 -> {
                val e = it as CommandError
                DialogUtil.showError(e)
            }
            24 -> {
                val error = it as CommandError
                Timber.e("Failed to delete comment: " + error.message)
                DialogUtil.showError(error)
            }
            25 -> {
                val e = it as CommandError
                // The loading dialog is closed before the error dialog is shown, so both are not
                // on screen at once.
                LoadingDialog.close()
                DialogUtil.showError(e)
                return
            }
            26 -> {
                val error = it as CommandError
                LoadingDialog.close()
                Timber.w(error)
                DialogUtil.showError(error)
            }
            27 -> {
                val request = it as InviteRequestUpdateData

                // For paid host approval the onboarding step completes only when the dialog is
                // dismissed. A tap outside cannot dismiss it, so the Continue gutter is the way
                // out.
                if (request.isPaidHostApproval) {
                    val alertOnline = SmallDialog()
                    alertOnline.addOnDismissListener({ InternalOnboarding.completePaidHostApproval()} )
                    SmallDialogBuilder(alertOnline)
                        .withAutoDismissOnOutsideClick(false)
                        .withTitle(MNString.fromStringRes(
                            R.string.alert_invite_bundle_request_approval_only_gate_template,
                            InternalOnboarding.bundleHolder.bundle.name))
                        .withGutter(ActionWithTitle(R.string.continue_text))
                        .show()
                } else {
                    // Any other request is logged with the class name, and then the app enters
                    // terminal failure.
                    val shortErrorMessage = InternalOnboarding::class.simpleName +
                        " needs to provide a valid callback to respond to Pusher event for Host Approval."

                    Timber.e(shortErrorMessage)

                    App.beginTerminalFailure()
                }
                return
            }
            28 -> {
                val e = it as CommandError
                Timber.e(e)
                DialogUtil.showError(e)
            }
            else -> {
                val e = it as CommandError
                Timber.e(e)
                DialogUtil.showError(e)
            }
        }
    }
}
