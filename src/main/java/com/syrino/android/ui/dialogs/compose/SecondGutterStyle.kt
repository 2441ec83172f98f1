package com.syrino.android.ui.dialogs.compose

/** How the second of two gutter buttons of a Compose dialog is drawn. */
enum class SecondGutterStyle {
    /** The same text button as the first. */
    DEFAULT,

    /** A filled button: the dialog's main choice. */
    FILLED,

    /** Red text: a choice that removes or ends something. */
    DESTRUCTIVE
}
