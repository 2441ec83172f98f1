package com.syrino.android.ui.components.todo.base

/** A component whose content can be aligned left (0), centred (1) or right (2). */
interface HorizontalAlignableComponent<C> {
    /** Stores the alignment for the next render; returns the component. */
    fun setHorizontalAlignment(alignment: Int): C
}
