package com.syrino.android.features.content.shared

import com.syrino.android.data.models.Event
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The model of a [MiniEventCardComponent]: the event it shows; a reused card takes another with [setEvent]. */
open class MiniEventCardModel(event: Event) : BaseComponentModel<MiniEventCardModel>(), ChecklistItemModel {
    private var shown: Event = event

    val event: Event get() = shown

    override val dataTag: Any? get() = shown

    /** Shows [event] instead (a recycled card); call markDirty to redraw. */
    fun setEvent(event: Event): MiniEventCardModel {
        shown = event
        return this
    }
}
