package com.syrino.android.ui.compose.components.iconbutton

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The diameter of an icon button and the size of the icon inside it. */
enum class IconButtonSize(val buttonSize: Dp, val iconSize: Dp) {
    Tiny(24.dp, 16.dp),
    Small(32.dp, 20.dp),
    Medium(40.dp, 24.dp),
}

/** The diameter of a filled icon button (as tall as the SimpleButtonSize of the same name) and its icon. */
enum class FilledIconButtonSize(val buttonSize: Dp, val iconSize: Dp) {
    Tiny(24.dp, 12.dp),
    Small(32.dp, 16.dp),
    Medium(40.dp, 20.dp),
    Large(48.dp, 24.dp),
}
