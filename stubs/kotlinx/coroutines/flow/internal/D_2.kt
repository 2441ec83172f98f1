// Stands in for kotlinx.coroutines.flow.internal.D_2, the shrunk coroutines library's
// obfuscated "emit to downstream" block of an undispatched context collector.
@file:Suppress("UNCHECKED_CAST")

package kotlinx.coroutines.flow.internal

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

/** Emits each value to [collector]; [continuation] is unused (null on creation). */
class D_2(collector: FlowCollector<*>, continuation: Continuation<*>?) : suspend (Any?) -> Unit {
    private val downstream = collector as FlowCollector<Any?>
    override suspend fun invoke(value: Any?) = downstream.emit(value)
}
