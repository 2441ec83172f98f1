package com.syrino.android.ui.compose.components.icon

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get

/** The icon of [model], tinted when it has a tint; a blank description leaves it decorative. */
@Composable
fun IconComponent(
    model: IconModel,
    modifier: Modifier = Modifier,
) {
    val description = model.contentDescription.get().ifBlank { null }
    Image(
        painter = painterResource(model.resId),
        contentDescription = description,
        modifier = modifier.size(model.size ?: 24.dp),
        colorFilter = if (model.tint.isSpecified) ColorFilter.tint(model.tint) else null,
    )
}

/** Preview: the placeholder icon in the theme's icon colour, as the navigation drawer shows it. */
@Composable
fun DrawerIconComponent() {
    Row {
        IconComponent(IconModel(R.drawable.placeholder, MNTheme.colors.icon))
    }
}
