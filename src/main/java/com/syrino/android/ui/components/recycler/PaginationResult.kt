package com.syrino.android.ui.components.recycler

/** What one page load did: a full reload or [count] items added in [direction]. */
data class PaginationResult(
    val fullRefresh: Boolean,
    val direction: ComponentAdapter.PaginationDirection,
    val count: Int,
)
