/*
 * Gives Compose onboarding screens one shared frame: a Box that fills its space, with fixed
 * padding, placing its content at the top center unless the caller picks another alignment.
 */
package com.syrino.android.features.onboarding.external.screens.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The frame of a Compose onboarding screen: full size, padded, its [content] placed by [contentAlignment]. */
@Composable
fun OnboardingLayout(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.TopCenter,
    content: @Composable BoxScope.() -> Unit
) {
    // The caller's modifier comes first in the chain, and fillMaxSize and the padding of 24 dp
    // horizontally and 16 dp vertically are added after it.
    Box(modifier = modifier.fillMaxSize().padding(horizontal = 24.dp, vertical = 16.dp), contentAlignment = contentAlignment, content = content)
}
