/*
 * Starts the network calls behind the membership screen's sign-out, restore and status refresh,
 * and wires MembershipAction, MembershipResponseHandler and CommentThreadEntry instances in as
 * their callbacks. Each branch that has a button marks it busy first, and the matching callback
 * codes mark it idle again.
 */
package app.actions

import app.dispatch5.CommentThreadEntry
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import timber.log.Timber

// Membership routing action whose behaviour is selected by caseId.
class MembershipRoutingAction(
    val model: ExternalMembershipStatusFragmentModel,
    val handler: SubscriptionHandler,
    val caseId: Int
) : MNAction,
    Serializable {
    /**
     * Takes the handler first, unlike the primary constructor, and fixes caseId to 2, which lands
     * in the status refresh branch.
     */
    constructor(
        handler: SubscriptionHandler,
        model: ExternalMembershipStatusFragmentModel
    ) : this(model, handler, 2)

    override fun runThrows() {
        when (caseId) {
             0 -> run {
                model.signOutButton.markBusy()
                val responseHandler = MembershipResponseHandler(model, 3)
                App.signOut(handler, responseHandler)
            }
             1 -> run {
                model.restoreMembershipButton.markBusy()
                val singleAction = MembershipAction(model, 17)
                val responseHandler = MembershipResponseHandler(model, 2)
                // MembershipAction 17 marks the button idle and begins completion. Handler code 2
                // expects a CommandError, marks the button idle and shows the error.
                AppSession.restoreUserMembership(handler, singleAction, responseHandler)
            }
             else -> if (Network.current().isPaid) {
                val singleAction = MembershipAction(model, 16)
                val commandResponse = CommentThreadEntry(3)
                AppSession.membershipStatus
                        .refreshMembershipStatus(handler, singleAction, commandResponse)
            } else {
                // On a non-paid network nothing is requested or shown; the call ends after this
                // error log.
                Timber.e("Attempting to launch " + ExternalOnboardingStrategy.EXTERNAL_GATES
                        + " Routing on a non-paid network.")
            }
        }
    }
}
