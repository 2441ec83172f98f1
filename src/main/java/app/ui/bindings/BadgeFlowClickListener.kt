/*
 * Handles badge flow clicks: action 0 moves to the next page, rebuilds the badge and navigation
 * views and marks the model dirty, and any other action runs the see-all handler.
 */
package app.ui.bindings

import android.view.View
import com.syrino.android.ui.components.BadgeFlowComponent

class BadgeFlowClickListener(
    val component: BadgeFlowComponent,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(action) {
            0 -> {component.model.nextPage(); component.addBadgeViews(); component.addNavigationBadge(); component.model.markDirty()}
            else -> {component.model.seeAllHandler.run()}
        }
    }
}
