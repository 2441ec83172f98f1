package com.syrino.android.ui.populators

import android.view.View

/**
 * Holds the view of a prompt's progress button (the "builder complete" image of a prompt card),
 * as the prompt views' lazy bindings make it.
 */
class ProgressButtonViewPopulator(
    /** The view this populator fills. */
    val view: View,
)
