package app.ui.tabs

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment
import com.syrino.android.ui.views.BadgeView
import java.io.Serializable

/**
 * A tab picked from the tab menu: the screen switches to tab [index] and the menu's badge shows
 * its title. Kind 0: a tabbed parent screen; kind 1: the space members screen.
 */
class TabSelectAction(
    @JvmField val fragment: Any,
    @JvmField val index: Int,
    @JvmField val badge: BadgeView,
    @JvmField val kind: Int,
) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> {
                val parent = fragment as LegacyBaseTabbedParentFragment<*, *>
                parent.switchToTab(index)
                badge.setText(parent.tabs[index]?.title ?: "")
            }
            else -> {
                val members = fragment as SpaceMembersFragment
                members.switchToTab(index)
                badge.setText(members.members[index].title)
            }
        }
    }
}
