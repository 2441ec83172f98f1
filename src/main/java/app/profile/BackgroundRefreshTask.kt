package app.profile

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope

/**
 * The background refresh launched on the application scope: reloads the current network, then
 * runs [onPrimary], or hands the error to [onFailed]. [completion] is the continuation slot that
 * callers built as a coroutine pass (null).
 */
class BackgroundRefreshTask(
    val onPrimary: MNAction,
    val onFailed: MNConsumer<*>,
    val completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        val failed = onFailed as MNConsumer<CommandError>
        val error = suspendCoroutine<CommandError?> { cont ->
            Network.current().refresh(null, MNAction { cont.resume(null) }, MNConsumer { cont.resume(it) })
        }
        if (error == null) MNCallback.safeInvoke(onPrimary) else MNCallback.safeInvoke(failed, error)
    }
}
