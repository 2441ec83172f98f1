package com.syrino.android.ui.compose.components.spacetag

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.app.models.images.MNImage
import com.syrino.android.app.models.strings.MNString

/** A space named in a post or card: its [name], its icon [image], and what a tap on it does. */
@Immutable
data class SpaceTagModel(
    val name: MNString,
    val image: MNImage? = null,
    val onClick: (() -> Unit)? = null,
)

/** A space tag's look: on the neutral fill, or plain text over a card; its icon size. */
enum class SpaceTagStyle(val iconSize: Dp, val filled: Boolean) {
    Filled(16.dp, true),
    Plain(16.dp, false),
    Small(12.dp, false),
}
