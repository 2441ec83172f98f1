// Stand-in for Coil's coil.size.Dimension (io.coil-kt:coil-base 2.x): one side of a requested image size.
package coil.size

/** One side of an image size: a number of [Pixels], or [Undefined] when not known. */
sealed class Dimension {
    data class Pixels(@JvmField val px: Int) : Dimension() {
        init { require(px > 0) { "px must be > 0." } }
        override fun toString() = px.toString()
    }

    object Undefined : Dimension() {
        override fun toString() = "Dimension.Undefined"
    }
}
