package app.compose.lambdas

import androidx.compose.ui.layout.Placeable

/**
 * Places [placeable] moved up by [padding], so the padding that [PaddedLayoutLambda] measured
 * above and below it is shared evenly.
 */
class PaddedPlacementLambda(
    val placeable: Placeable,
    val padding: Int
) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) { placeable.place(0, -padding) }
    }
}
