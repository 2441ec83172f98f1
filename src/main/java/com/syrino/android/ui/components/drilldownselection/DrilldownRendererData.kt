package com.syrino.android.ui.components.drilldownselection

/**
 * One entry of a [DrilldownSelectionModel]: a [RegularItem] wraps a value the list offers, a
 * [CustomItem] is a free text the member typed. [key] tells entries apart.
 */
sealed class DrilldownRendererData {
    abstract val title: String
    abstract val key: String

    /** Closes the picker level together with its parent when chosen. */
    abstract val isCloseWithParent: Boolean

    /** A value of the list ([value]) shown as [title]; [contextId] is its key. */
    data class RegularItem(
        val item: Any,
        override val title: String,
        val contextId: String,
        override val isCloseWithParent: Boolean = false,
    ) : DrilldownRendererData() {
        val value: Any get() = item
        override val key: String get() = "regular:$contextId"
    }

    /** A text typed by the member ([id]), offered as a choice of its own. */
    data class CustomItem(
        val id: String,
        override val title: String,
        override val isCloseWithParent: Boolean = false,
    ) : DrilldownRendererData() {
        val item: String get() = id
        override val key: String get() = "custom:$id"
    }
}
