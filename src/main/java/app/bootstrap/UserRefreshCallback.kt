package app.bootstrap

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import java.io.Serializable
import timber.log.Timber

/**
 * Failure of a user refresh that followed an earlier failed step: [consumer] gets that earlier
 * [error] (the one the flow reports), whatever the refresh failed with. [kind] tells call sites apart.
 */
class UserRefreshCallback(
    val consumer: MNConsumer<Any?>?,
    val error: CommandError,
    val kind: Int
) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(t: CommandError) {
        Timber.w("User refresh failed: ${t.message}")
        MNCallback.safeInvoke(consumer, error)
    }
}
