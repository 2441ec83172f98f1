package app.channels

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

import kotlinx.coroutines.channels.ChannelIterator
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * Keeps the action, channel and iterator of a suspended channel loop; label records the point to
 * continue from.
 */
class ChannelForEachContinuation(continuation: Continuation<*>?) : ContinuationImpl(continuation) {
    @JvmField var action: Function1<*, *>? = null
    @JvmField var channel: ReceiveChannel<*>? = null
    @JvmField var iterator: ChannelIterator<*>? = null
    @JvmField var result: Any? = null
    @JvmField var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        // Store the resumed value before re-entering the loop.
        this.result = result
        // The sign bit tells the channel loop to resume from the state kept in this continuation.
        label = label or Int.MIN_VALUE
        return kotlinx.coroutines.channels.e.a(null, null, this)
    }
}
