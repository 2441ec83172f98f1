// Stand-in for Coil's coil.size.SizeResolver (io.coil-kt:coil-base 2.x).
package coil.size

/** Gives the size an image request is loaded at. */
fun interface SizeResolver {
    suspend fun size(): Size
}
