package com.syrino.android.ui.compose.components.spacer

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme

// Fixed gaps of the theme's spacing scale: VerticalSpacerN is spacingN tall, HorizontalSpacerN
// spacingN wide.

@Composable
fun VerticalSpacer050(modifier: Modifier = Modifier) = Spacer(modifier.height(MNTheme.spaces.spacing050))

@Composable
fun VerticalSpacer100(modifier: Modifier = Modifier) = Spacer(modifier.height(MNTheme.spaces.spacing100))

@Composable
fun VerticalSpacer200(modifier: Modifier = Modifier) = Spacer(modifier.height(MNTheme.spaces.spacing200))

@Composable
fun VerticalSpacer300(modifier: Modifier = Modifier) = Spacer(modifier.height(MNTheme.spaces.spacing300))

@Composable
fun VerticalSpacer400(modifier: Modifier = Modifier) = Spacer(modifier.height(MNTheme.spaces.spacing400))

@Composable
fun VerticalSpacer800(modifier: Modifier = Modifier) = Spacer(modifier.height(MNTheme.spaces.spacing800))

@Composable
fun HorizontalSpacer050(modifier: Modifier = Modifier) = Spacer(modifier.width(MNTheme.spaces.spacing050))

@Composable
fun HorizontalSpacer100(modifier: Modifier = Modifier) = Spacer(modifier.width(MNTheme.spaces.spacing100))

@Composable
fun HorizontalSpacer200(modifier: Modifier = Modifier) = Spacer(modifier.width(MNTheme.spaces.spacing200))

@Composable
fun HorizontalSpacer300(modifier: Modifier = Modifier) = Spacer(modifier.width(MNTheme.spaces.spacing300))

/** [VerticalSpacer100] as the composable itself is called once compiled (restart lambdas call it so). */
private val verticalSpacer100: @Composable (Modifier) -> Unit = { VerticalSpacer100(it) }

/**
 * [VerticalSpacer100] called with its composer, changed flags and default mask (bit 0: no
 * [modifier]), as decompiled callers do.
 */
@JvmName("VerticalSpacer100WithComposer")
@Suppress("UNCHECKED_CAST")
fun VerticalSpacer100(modifier: Modifier?, composer: Composer, changed: Int, defaults: Int) {
    val used = if (defaults and 1 != 0 || modifier == null) Modifier else modifier
    (verticalSpacer100 as androidx.compose.runtime.internal.ComposableLambda).invoke(used, composer, changed) // every FunctionN: no arity-checked cast
}
