/*
 * Measures a single child with its allowed height grown by padding above and below, then reports a
 * layout that is the child's height minus both paddings, placing the child through
 * PaddedPlacementLambda with the one-side padding.
 */
package app.compose.lambdas

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.offset

import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

class PaddedLayoutLambda(
    val px: Float
) : Lambda<MeasureResult>(3), Function3<MeasureScope, Measurable, Constraints, MeasureResult> {

    override fun invoke(measureScope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult {
        val padding = with(measureScope) { Dp(px).roundToPx() }
        val totalPadding = padding * 2
        val placeable = measurable.measure(constraints.offset(0, totalPadding))
        // Example: px 8 at density 2 gives padding 16 and total 32, so a child 132 high yields a
        // layout 100 high.
        val height = placeable.height - totalPadding
        return measureScope.layout(placeable.width, height, placementBlock = PaddedPlacementLambda(placeable, padding))
    }
}
