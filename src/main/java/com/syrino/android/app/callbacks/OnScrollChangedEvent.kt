package com.syrino.android.app.callbacks

import android.view.View

/** One scroll of [view]: its new and previous scroll offsets. */
data class OnScrollChangedEvent(
    val view: View,
    val scrollX: Int,
    val scrollY: Int,
    val oldScrollX: Int,
    val oldScrollY: Int
)
