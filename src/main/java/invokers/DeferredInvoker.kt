package invokers

/** Work handed over to be invoked later, once (a screen action waiting for its view). */
fun interface DeferredInvoker {
    operator fun invoke()
}
