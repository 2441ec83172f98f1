package app.format

/** Joins log message parts; a null part reads "null", as string templates do. */
object LogMessageFormatter {
    @JvmStatic
    fun concat(prefix: String?, value: Any?): String = prefix + value
}
