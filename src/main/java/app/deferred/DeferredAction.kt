/*
 * Runs a deferred network or data action as an MNAction, with kind choosing the branch and target,
 * id and callback cast to the types that branch needs. Kind 1 fetches a network by id, and kind 0
 * may start a join request behind a loading overlay. Any other kind removes id from the user's
 * blacklisted-posts map and runs the callback at once. Because the fields are typed Any, a wrong
 * type throws ClassCastException only when runThrows runs, not when the object is built.
 */
package app.deferred

import app.bootstrap.NetworkFetchConsumer
import app.bootstrap.SessionResultConsumer
import app.callbacks2.ActionConsumer
import app.chat.callbacks.ChatResultConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

class DeferredAction(
    private val target: Any,
    private val id: Long,
    private val callback: Any,
    private val kind: Int
) : MNAction, Serializable {

    @Throws(Exception::class)
    override fun runThrows() {
        // Each kind is a separate callback sharing this class
        when (kind) {
            1 -> {
                // target is used twice, as the subscription handler and as the first argument of
                // the NetworkFetchConsumer, which forwards the callback with kind 1.
                NetworkPresenter.getNetwork(
                    target as SubscriptionHandler,
                    id,
                    true,
                    NetworkFetchConsumer(
                        target,
                        id,
                        callback as MNConsumer<Any?>,
                        1
                    ),
                    SessionResultConsumer(26, callback)
                )
            }
            0 -> {
                // Only the target string "SolmeBex" starts a join request, under the loading
                // overlay that its answer closes.
                if ((target as String) == "SolmeBex") {
                    LoadingDialog.showDark()
                    // The subscription handler comes from FragmentNavigator rather than from
                    // target, because in this branch target is a String; the callback runs wrapped
                    // in ActionConsumer kind 8.
                    NetworkPresenter.joinSolmeBex(
                        FragmentNavigator.getSubscriptionHandler(),
                        id,
                        ActionConsumer(8, callback as MNAction),
                        ChatResultConsumer(20)
                    )
                }
            }
            else -> {
                (target as User).userData.blacklistedPostsMap.remove(id)
                (callback as MNAction).run()
            }
        }
    }
}
