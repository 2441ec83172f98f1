package app.bootstrap

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

/** Reloads the current user from the server when run (after a successful session refresh). */
class UserRefresher(
    val handler: SubscriptionHandler?,
    val onSuccess: MNAction,
    val onError: MNConsumer<CommandError>
) : MNAction, Serializable {
    override fun runThrows() {
        User.current().refresh(handler, onSuccess, onError)
    }
}
