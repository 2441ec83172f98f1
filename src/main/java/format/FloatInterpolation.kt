package format

/** A library's internal text helper. */
object FloatInterpolation {
    /** A builder holding [label], [value], [separator] and [id], for more to be appended. */
    @JvmStatic
    fun concatBuilder(id: Long, label: String?, value: String?, separator: String?): StringBuilder =
        StringBuilder().append(label).append(value).append(separator).append(id)
}
