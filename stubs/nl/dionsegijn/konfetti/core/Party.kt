// Stand-in for nl.dionsegijn.konfetti.core.Party (Konfetti library): what one confetti burst throws.
package nl.dionsegijn.konfetti.core

/** A confetti burst: [colors] of the pieces, how many fall per second and for how long. */
data class Party(
    val colors: List<Int>,
    val amountPerSecond: Int = 30,
    val durationMs: Long = 3000L,
    val speed: Float = 0.5f,
)
