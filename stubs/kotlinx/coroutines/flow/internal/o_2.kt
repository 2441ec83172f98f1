// Stand-in for kotlinx.coroutines.flow.internal.o_2, an obfuscated merged lambda class of the
// shrunk coroutines library that picks its job by kind: kind 26 is a drag-and-drop target's
// "should start" check, which asks the target node's callback (its public `callback` property,
// read reflectively so this stand-in names no app class) about the event.
@file:Suppress("UNCHECKED_CAST")

package kotlinx.coroutines.flow.internal

/** One-argument lambda of [kind] on behalf of [owner]. */
class o_2(@JvmField val owner: Any?, @JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (kind) {
        26 -> (owner!!.javaClass.getMethod("getCallback").invoke(owner) as (Any?) -> Boolean).invoke(arg)
        else -> throw IllegalStateException("o_2 kind $kind")
    }
}
