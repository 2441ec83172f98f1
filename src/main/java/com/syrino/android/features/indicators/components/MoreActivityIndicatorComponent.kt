package com.syrino.android.features.indicators.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.bindings.MoreActivityLabelLambda
import com.syrino.android.ui.components.PillButton

/** The "MORE ACTIVITY" pill shown over a list with newer items; tapping it runs [onClick]. */
@Composable
fun MoreActivityPill(onClick: () -> Unit, modifier: Modifier = Modifier) {
    PillButton(onClick = onClick, modifier = modifier, textContent = MoreActivityLabelLambda.content)
}
