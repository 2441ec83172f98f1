package strings

/** Joins a message and a value for the log. */
object StringConcat {
    @JvmStatic
    fun concat(prefix: String?, value: Any?): String = prefix.orEmpty() + value
}
