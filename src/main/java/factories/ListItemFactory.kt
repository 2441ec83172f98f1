package factories

import com.syrino.android.data.models.User
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import java.io.Serializable

/**
 * Fills row i of a list creator that starts with existing entries. [kind] 17: the personal links
 * editor, where row i shows the current member's link i (its address, already resolved).
 */
class ListItemFactory(@JvmField val kind: Int) : (Int, BaseComponent<*, *>) -> Unit, Serializable {
    override fun invoke(index: Int, component: BaseComponent<*, *>) {
        when (kind) {
            17 -> {
                val link = User.current().personalLinks.getOrNull(index) ?: return
                val row = component as LinkEditComponent
                row.model.text = link.url
                // MultiActionConsumer kind 17 gives the row the member's link at [index], resolved.
                app.action.dispatch.MultiActionConsumer(17).acceptThrows(index, row)
                row.renderAndPopulate()
            }
            else -> throw IllegalStateException("ListItemFactory kind $kind is not handled")
        }
    }
}
