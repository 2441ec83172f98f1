package com.syrino.android.extensions

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment

/** Adds composable [content] to the screen's body, drawn in a [ComposeView]; returns its component. */
fun FullComponentFragment.addBodyComponent(content: @Composable () -> Unit): ViewComponent<ComposeView> =
    addBodyComponent(ViewComponent(ComposeView(viewContext).apply { setContent(content) }))
