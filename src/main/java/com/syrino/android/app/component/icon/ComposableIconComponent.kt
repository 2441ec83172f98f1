/*
 * Compose helpers for a single drawable: IconComponent paints a resource in a square of a fixed
 * size with an optional tint, and the preview shows it plain and tinted.
 */
package com.syrino.android.app.component.icon

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor

/** The drawable [resId] at [size], tinted with [tint] when given. */
@Composable
fun IconComponent(
    @DrawableRes resId: Int,
    modifier: Modifier = Modifier,
    size: Dp = 24.dp,
    tint: MNColor? = null,
) {
    // MNColor resolves to a colour int against a context, so the current context is read here for
    // the tint.
    val context = LocalContext.current
    // A null contentDescription leaves the icon out of accessibility text; the size is chained
    // after the caller's modifier, and a null tint passes no colour filter, so the drawable keeps
    // its own colours.
    Image(
        painter = painterResource(resId),
        contentDescription = null,
        modifier = modifier.size(size),
        colorFilter = tint?.let { ColorFilter.tint(androidx.compose.ui.graphics.Color(it.get(context))) },
    )
}

/** Preview: the placeholder icon plain and tinted, at two sizes. */
@Composable
fun IconComponentPreview() {
    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        IconComponent(R.drawable.placeholder)
        // Drawn at 32dp and tinted grey, beside the default 24dp plain sample.
        IconComponent(R.drawable.placeholder, size = 32.dp, tint = MNColor.grey_1)
    }
}
