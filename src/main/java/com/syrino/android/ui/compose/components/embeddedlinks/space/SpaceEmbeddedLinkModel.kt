package com.syrino.android.ui.compose.components.embeddedlinks.space

import androidx.compose.runtime.Immutable
import com.syrino.android.app.models.images.MNImage

/** A link to a space: its [name], [description], [image] and how many members it has. */
@Immutable
data class SpaceEmbeddedLinkModel(
    val name: String,
    val description: String = "",
    val image: MNImage? = null,
    val memberCount: Int = 0,
    val onClick: (() -> Unit)? = null,
)
