package com.syrino.android.ui.compose.components.wellato

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarSize

/** The badge row's avatar size and the gap between its items. */
@Immutable
open class WellaToStyle(
    val singleAvatarSize: SingleAvatarSize,
    val itemSpacing: Dp,
)

/** Large badges 8 dp apart. */
class DefaultWellaToStyle : WellaToStyle(SingleAvatarSize.LARGE, 8.dp)
