package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a [ListCreatorContainerComponent]: the least and most rows (-1 for no bound), the
 * notice shown at the most, and the handlers of a new-row tap and of a removed row.
 */
open class ListCreatorContainerModel : BaseComponentModel<ListCreatorContainerModel>() {
    var minSize: Int = -1
    var maxSize: Int = -1
    var maxItemReachedText: MNString = MNString.EMPTY
    /** Runs after the add button was tapped (whether or not a row was added). */
    var onNewButtonClicked: Runnable? = null
    /** Told the item component of a removed row. */
    var onComponentRemoved: MNConsumer<BaseComponent<*, *>>? = null

    fun hasMinSize(): Boolean = minSize >= 0
    fun hasMaxSize(): Boolean = maxSize >= 0

    fun signalNewButtonClicked() {
        onNewButtonClicked?.run()
    }

    fun signalComponentRemoved(component: BaseComponent<*, *>) {
        MNCallback.safeInvoke(onComponentRemoved, component)
    }
}
