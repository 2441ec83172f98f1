package text

/** Joins log text from its parts (as string concatenation does). */
object TextJoin {
    @JvmStatic
    fun join(vararg parts: Any?): String = parts.joinToString("") { it.toString() }
}
