package pusher

import com.syrino.android.features.network.presenters.network.pusher.events.NetworkPusherEventListener
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The coroutine body that keeps [listener] hearing its channel (launched in the listener's scope). */
class PusherListenerBlock(
    @JvmField val listener: NetworkPusherEventListener,
    @JvmField val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        listener.listen()
    }
}
