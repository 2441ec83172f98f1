package callbacks

/** Takes two values (a log and its count) and answers a result; merged adapters forward to it. */
fun interface LogCountConsumer {
    operator fun invoke(first: Any?, second: Any?): Any?
}
