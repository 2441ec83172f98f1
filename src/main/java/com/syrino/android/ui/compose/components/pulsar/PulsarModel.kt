package com.syrino.android.ui.compose.components.pulsar

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * How a pulsar looks: a solid dot of [pulsarStartRadius] in [pulsarColor], with rings growing
 * from it to [pulsarEndRadius] while fading out.
 */
@Immutable
data class PulsarStyle(
    val pulsarColor: Color,
    val pulsarStartRadius: Dp = 4.dp,
    val pulsarEndRadius: Dp = 12.dp,
) {
    companion object {
        /** The red dot of a space that is live now. */
        @JvmField
        val Live = PulsarStyle(Color(0xFFE5484D))

        /** The green dot of a member online now. */
        @JvmField
        val Online = PulsarStyle(Color(0xFF2BB673))
    }
}

/** What a pulsar does: [ringCount] rings, each taking [durationMillis] to grow, while [isPulsing]. */
@Immutable
data class PulsarModel(
    val isPulsing: Boolean = true,
    val ringCount: Int = 2,
    val durationMillis: Int = 1600,
)

/** One ring as drawn in a frame: its [radius] and [alpha]. */
@Immutable
data class PulsarState(
    val radius: Dp,
    val alpha: Float,
)
