package com.syrino.android.features.welcomechecklist.components.checklistitem

/**
 * A card that counts as a welcome-checklist item (a post, event, space or suggestion card): the
 * data it stands for ([dataTag]) and the redraw its component runs after it is checked.
 */
interface ChecklistItemModel {
    /** What the item stands for (a post, event, space or suggestion); null when nothing. */
    val dataTag: Any? get() = null

    /** Asks the card to redraw. */
    fun markDirty(): Any?
}
