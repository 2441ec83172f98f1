package com.syrino.android.app.component.viewpager

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The model of a [TabLayoutComponent]: the tab titles, the selected tab and who hears a tap. */
class TabLayoutModel : BaseComponentModel<TabLayoutModel>() {
    var titles: List<String> = emptyList()
    var selectedIndex: Int = 0

    /** Told with the index of a tapped tab. */
    var onTabSelected: MNConsumer<Int>? = null
}
