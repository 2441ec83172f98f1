package com.syrino.android.features.dalrono.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNColors
import com.syrino.android.app.theme.MNTheme

/** The values of the surrounding [MNTheme], as the picker reads them. */
val theme: MNTheme get() = MNTheme

/** The first-level label colour: the primary text colour. */
val MNColors.l1: Color
    @Composable @ReadOnlyComposable get() = textPrimary
