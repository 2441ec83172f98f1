package app.consumers

import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.recycler.RecyclerComponent

/**
 * A deferred UI step over three slots, selected by [kind]: 0 swaps the plan-selection
 * placeholder ([second]) in its container ([first]) for the bundle recycler ([third]); 2 tells
 * the live gallery ([second]) that a live space arrived at index [first] (null: the whole list
 * changed). Usable as a Runnable and as a function.
 */
class LocationGuessClickLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val kind: Int,
    @JvmField val third: Any?,
) : Runnable, () -> Unit {

    override fun run() = invoke()

    override fun invoke() {
        when (kind) {
            0 -> {
                val container = first as ContainerComponent
                val placeholder = second as PlaceholderComponent
                // Only the first call swaps; later calls find the recycler already in place.
                if (container.hasChild(placeholder)) {
                    container.replaceChild(placeholder, third as RecyclerComponent)
                }
            }
            else -> {
                val index = first as Int?
                val adapter = (second as GlobalLiveGalleryComponent).componentAdapter
                if (index == null) adapter.notifyDataSetChanged() else adapter.notifyItemInserted(index)
            }
        }
    }
}
