/*
 * Links one welcome-checklist item to a callback whose behaviour depends on `which`. Case 0
 * repaints a check icon from the item's checked state. Any other value toggles the item's
 * progress, using an action passed in as the argument.
 */
package app.ui.actions

import app.async.IndexedAction
import app.consumers.ActionResultConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.extensions.paintColor
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemComponent
import com.syrino.android.ui.views.IconView

class ChecklistItemAction(@JvmField val component: ChecklistItemComponent, @JvmField val which: Int) : (Any?) -> Unit
{
    override fun invoke(view: Any?)
    {
        when (which)
        {
            0 -> with(component) {
                val checkView = (view as IconView)
                // Index 0 means unchecked and 1 means checked, so `checkIcons` and `checkColors`
                // must each hold at least two entries in that order.
                val checked = if (model.checked) 1 else 0
                checkView.setImageResource(checkIcons[checked])
                checkView.paintColor(checkColors[checked].get(checkView))
            }

            else -> with(component) {
                val action = view as MNAction
                val checklistModel = model
                // Progress can only be toggled while the welcome checklist is still open
                if (!Network.current().welcomeChecklist.isComplete) {
                    // Asks for the opposite of the current checked state and hands the incoming
                    // action on, wrapped both as an `IndexedAction` and as an
                    // `ActionResultConsumer`.
                    checklistModel.item.updateProgress(
                        this,
                        !checklistModel.checked,
                        IndexedAction(8, action),
                        ActionResultConsumer(21, action)
                    )
                }
            }
        }
    }
}
