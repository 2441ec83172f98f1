package com.syrino.android.app.component

import android.view.Gravity

/** Where a component sits across its row; [gravity] is the matching Android gravity. */
enum class HorizontalAlignment(val gravity: Int) {
    LEFT(Gravity.START),
    CENTER(Gravity.CENTER_HORIZONTAL),
    RIGHT(Gravity.END),
    FILL(Gravity.FILL_HORIZONTAL),
}
