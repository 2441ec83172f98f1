/*
 * Produces one of two header values when invoked, chosen by mode. Mode 0 binds the generated
 * header binding to the component's root view, and any other mode computes a height from the
 * screen width. The result is typed Any, so the caller must cast it to what its mode yields.
 */
package app.spaceheader.binders

import com.syrino.android.app.managers.Config
import com.syrino.android.databinding.ComponentSpaceHeaderBinding
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderComponent
import com.syrino.android.presenters.utils.MathUtil
import com.syrino.android.R

class SpaceHeaderLazyProvider(
    private val component: SpaceHeaderComponent,
    private val mode: Int
) : () -> Any {
    override fun invoke(): Any {
        val component = this.component
        return when (mode) {
            0 -> with(SpaceHeaderComponent) {
                ComponentSpaceHeaderBinding.bind(component.rootView)
            }
            else -> with(SpaceHeaderComponent) {
                // The width passed in is the screen width minus twice the pixel_16dp dimension,
                // for example 1080 minus 2 × 48 = 984, and the fixed ratio then turns that width
                // into a height.
                MathUtil.getHeightFromAspectRatio(
                    Config.getScreenWidthDeprecated() - component.resolveDimen(R.dimen.pixel_16dp) * 2,
                    4.6986303f
                )
            }
        }
    }
}
