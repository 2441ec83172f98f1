package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * A Column drawn into [composer], as the decompiled composable lambdas of this package call it
 * (CannedBackgroundItem): [content] lays out the rows, calling its composables with that composer.
 */
@Suppress("UNCHECKED_CAST")
fun Column(modifier: Modifier, composer: Composer, content: ColumnScope.() -> Unit) {
    val body: @Composable () -> Unit = { androidx.compose.foundation.layout.Column(modifier) { content() } }
    (body as Function2<Composer, Int, Any?>).invoke(composer, 0)
}
