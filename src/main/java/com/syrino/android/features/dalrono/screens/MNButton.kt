package com.syrino.android.features.dalrono.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** A text button of the picker's title bar: [text] in [labelColor], [onClick] on tap. */
@Composable
fun MNButton(text: String, labelColor: Color, onClick: () -> Unit, modifier: Modifier = Modifier) {
    TextButton(onClick = onClick, modifier = modifier) {
        Text(text = text, color = labelColor)
    }
}
