package com.syrino.android.data.constants

/** Whether a component sits on a LIGHT or a DARK background, which picks its text colours. */
enum class ContrastStyle {
    LIGHT,
    DARK
}
