package com.syrino.android.ui.compose.components.pulsar

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp

/**
 * A dot in [style] with rings pulsing out of it as [model] says; the rings stop when the model is
 * not pulsing.
 */
@Composable
fun Pulsar(
    style: PulsarStyle,
    modifier: Modifier = Modifier,
    model: PulsarModel = PulsarModel(),
) {
    val progress = if (model.isPulsing) {
        val transition = rememberInfiniteTransition(label = "pulsar")
        val value by transition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(tween(model.durationMillis, easing = LinearEasing), RepeatMode.Restart),
            label = "pulsar progress",
        )
        value
    } else {
        null
    }
    val rings = progress?.let { pulsarStates(style, model, it) }.orEmpty()
    Canvas(modifier.size(style.pulsarEndRadius * 2)) {
        for ((radius, alpha) in rings) drawCircle(color = style.pulsarColor, radius = radius.toPx(), alpha = alpha)
        drawCircle(color = style.pulsarColor, radius = style.pulsarStartRadius.toPx(), alpha = 1f)
    }
}

/** The rings at [progress] (0 to 1) of a cycle: evenly staggered, each fading as it grows. */
fun pulsarStates(style: PulsarStyle, model: PulsarModel, progress: Float): ArrayList<PulsarState> {
    val count = model.ringCount.coerceAtLeast(1)
    val rings = ArrayList<PulsarState>(count)
    for (index in 0 until count) {
        val phase = (progress + index.toFloat() / count) % 1f
        rings.add(PulsarState(lerp(style.pulsarStartRadius, style.pulsarEndRadius, phase), 0.5f * (1f - phase)))
    }
    return rings
}

/** Preview: a live and an online pulsar, and a still one. */
@Composable
fun PulsarPreview() {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Pulsar(PulsarStyle.Live)
        Pulsar(PulsarStyle.Online)
        Pulsar(PulsarStyle.Live, model = PulsarModel(isPulsing = false))
    }
}
