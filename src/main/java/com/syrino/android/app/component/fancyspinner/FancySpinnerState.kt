package com.syrino.android.app.component.fancyspinner

/** The stages a [FancySpinnerModel] goes through: spinning, then checked (done). */
enum class FancySpinnerState {
    SPINNING,
    CHECKED;

    /** The state after this one; CHECKED stays CHECKED. */
    fun next(): FancySpinnerState = if (this == SPINNING) CHECKED else CHECKED
}
