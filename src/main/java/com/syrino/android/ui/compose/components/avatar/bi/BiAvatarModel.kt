package com.syrino.android.ui.compose.components.avatar.bi

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.ui.compose.components.avatar.AvatarModel

/** A main avatar with a smaller one (a space, a co-host) on its bottom end. */
@Immutable
data class BiAvatarModel(
    val primary: AvatarModel,
    val secondary: AvatarModel,
)

/** The main avatar's diameter and the mini avatar's, smallest to largest. */
enum class BiAvatarSize(val primaryDiameter: Dp, val secondaryDiameter: Dp) {
    Small(32.dp, 16.dp),
    Medium(40.dp, 20.dp),
    Large(56.dp, 24.dp),
}
