@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.channels

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

import kotlinx.coroutines.channels.ChannelIterator
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consume
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Keeps the action, channel and iterator of a suspended channel loop; label records the point to
 * continue from.
 */
class ChannelForEachContinuation(continuation: Continuation<*>?) : ContinuationImpl(continuation as Continuation<Any?>?) {
    @JvmField var action: Function1<*, *>? = null
    @JvmField var channel: ReceiveChannel<*>? = null
    @JvmField var iterator: ChannelIterator<*>? = null
    @JvmField var result: Any? = null
    @JvmField var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Store the resumed value before re-entering the loop.
        this.result = result
        // The sign bit tells the channel loop to resume from the state kept in this continuation.
        label = label or Int.MIN_VALUE
        // Finish the suspended loop with the kept iterator; the loop answers the outer
        // continuation, so this one is not entered again.
        return suspend {
            (channel as ReceiveChannel<Any?>).consume {
                var more = result.getOrThrow() as Boolean
                while (more) {
                    (action as (Any?) -> Any?)((iterator as ChannelIterator<Any?>).next())
                    more = (iterator as ChannelIterator<Any?>).hasNext()
                }
            }
        }.startCoroutineUninterceptedOrReturn(completion!!)
    }
}
