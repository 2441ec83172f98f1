package helpers

/** A library's internal text helper. */
object FloatInterpolation {
    /** [prefix] followed by [value]. */
    @JvmStatic
    fun concat(prefix: String?, value: Any?): String = prefix.orEmpty() + value
}
