package com.syrino.android.features.dalrono.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.syrino.android.R

/** The picker's fixed texts, read from the resources in composition. */
object Strings {
    val cancel: String
        @Composable get() = stringResource(R.string.cancel)
}
