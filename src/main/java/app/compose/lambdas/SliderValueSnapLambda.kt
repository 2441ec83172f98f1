/*
 * Turns a raw slider value into a committed one: it clamps the value into the range, snaps it to
 * the nearest tick when steps is positive, and calls onValueChange then onValueChangeFinished only
 * if the result differs from the current value, returning whether that happened.
 */
package app.compose.lambdas

import androidx.compose.ui.util.lerp

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import kotlin.math.abs
import kotlin.ranges.ClosedFloatingPointRange

class SliderValueSnapLambda(
    val valueRange: ClosedFloatingPointRange<Float>,
    val steps: Int,
    val value: Float,
    val onValueChange: Function1<Float, Unit>,
    val onValueChangeFinished: Function0<Unit>?
) : Lambda<Boolean>(1), Function1<Float, Boolean> {

    override fun invoke(rawValue: Float): Boolean {
        var newValue = rawValue.coerceIn(valueRange.start, valueRange.endInclusive)
        var changed = true
        if (steps > 0) {
            // Example: range 0..10 with 4 steps gives 5 segments and ticks 0, 2, 4, 6, 8, 10; 4.9
            // snaps to 4, and 5, equally far from 4 and 6, snaps to 6 because ties go to the later
            // tick.
            val segments = steps + 1
            if (segments >= 0) {
                // Snap to the nearest tick
                var distance = Float.POSITIVE_INFINITY
                var snappedValue = newValue
                var index = 0
                while (true) {
                    val stepValue = lerp(valueRange.start, valueRange.endInclusive, index.toFloat() / segments)
                    val delta = stepValue - newValue
                    if (abs(delta) <= distance) {
                        distance = abs(delta)
                        snappedValue = stepValue
                    }
                    // The loop covers indices 0 through segments inclusive, so both range ends are
                    // ticks.
                    if (index == segments) {
                        newValue = snappedValue
                        break
                    }
                    index++
                }
            }
        }
        // Exact float equality: a snapped value equal to the current one triggers no callbacks and
        // returns false.
        if (newValue == value) {
            changed = false
        } else {
            onValueChange.invoke(newValue)
            onValueChangeFinished?.invoke()
        }
        return changed
    }
}
