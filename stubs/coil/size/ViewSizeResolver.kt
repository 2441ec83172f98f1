// Stand-in for Coil's coil.size.ViewSizeResolver (io.coil-kt:coil-base 2.x): the size of a view.
package coil.size

import android.view.View
import android.view.ViewGroup

/**
 * Resolves the size from [view]: its laid-out width and height, else its layout params, less its
 * padding when [subtractPadding]. A side that is not known (wrap content, not laid out) is
 * [Dimension.Undefined]. Unlike Coil it does not wait for layout: it reads the view as it is now.
 */
interface ViewSizeResolver<T : View> : SizeResolver {
    val view: T

    val subtractPadding: Boolean get() = true

    override suspend fun size(): Size = Size(side(view.width, view.layoutParams?.width, paddingX()),
        side(view.height, view.layoutParams?.height, paddingY()))

    private fun paddingX() = if (subtractPadding) view.paddingLeft + view.paddingRight else 0

    private fun paddingY() = if (subtractPadding) view.paddingTop + view.paddingBottom else 0

    private fun side(laidOut: Int, param: Int?, padding: Int): Dimension {
        val px = when {
            laidOut > 0 -> laidOut
            param != null && param > 0 -> param
            param == ViewGroup.LayoutParams.MATCH_PARENT -> (view.parent as? View)?.width ?: 0
            else -> 0
        } - padding
        return if (px > 0) Dimension.Pixels(px) else Dimension.Undefined
    }
}
