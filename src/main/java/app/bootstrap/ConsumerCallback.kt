package app.bootstrap

/** Receives a successful result (CallbackAdapter.onSuccess hands it over). */
fun interface ConsumerCallback {
    operator fun invoke(result: Any)
}
