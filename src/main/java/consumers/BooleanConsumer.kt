package consumers

/** Takes a yes/no answer (a greeting popup to show or not, a choice confirmed or not). */
fun interface BooleanConsumer {
    fun accept(value: Boolean)
}
