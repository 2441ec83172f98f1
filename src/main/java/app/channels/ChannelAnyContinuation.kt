@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.channels

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

import kotlinx.coroutines.channels.consume
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * Keeps the channel of a suspended any call; label records the point to continue from.
 */
class ChannelAnyContinuation(continuation: Continuation<*>?) : ContinuationImpl(continuation as Continuation<Any?>?) {
    @JvmField var channel: ReceiveChannel<*>? = null
    @JvmField var result: Any? = null
    @JvmField var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Store the resumed value; it is the answer of the suspended hasNext.
        this.result = result
        // The sign bit tells any to resume from the state kept in this continuation.
        label = label or Int.MIN_VALUE
        return (channel as ReceiveChannel<Any?>).consume { result.getOrThrow() }
    }
}
