// Stand-in for Coil's coil.size.Size (io.coil-kt:coil-base 2.x): the size an image is requested at.
package coil.size

/** The [width] and [height] an image is loaded at; either side may be [Dimension.Undefined]. */
data class Size(val width: Dimension, val height: Dimension) {
    companion object {
        /** Both sides undefined: the image's own size. */
        @JvmField val ORIGINAL = Size(Dimension.Undefined, Dimension.Undefined)
    }
}
