package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a [CollapsibleContainerComponent]: its title, the summary shown while collapsed,
 * whether it is expanded, and the handler told after each expand or collapse.
 */
open class CollapsibleContainerModel : BaseComponentModel<CollapsibleContainerModel>() {

    var title: String = ""
    /** One line about the hidden content, shown under the title. */
    var contentSummary: String = ""
    private var expanded = false
    /** Set by a toggle until the expansion event has been sent. */
    var pendingExpandCollapseAnimation: Boolean = false
    var onExpansionChanged: MNConsumer<Boolean>? = null

    fun isExpanded(): Boolean = expanded

    fun setExpanded(expanded: Boolean): CollapsibleContainerModel = apply { this.expanded = expanded }

    /** Tells the expansion handler the current state and clears the pending flag. */
    fun signalExpansionEvent() {
        pendingExpandCollapseAnimation = false
        MNCallback.safeInvoke(onExpansionChanged, expanded)
    }
}
