package com.syrino.android.ui.compose.components.embeddedlinks.internal

import androidx.compose.runtime.Immutable
import com.syrino.android.app.models.images.MNImage

/** A link to a post or page of this network: its [title], [description], [image] and the [spaceName] it is in. */
@Immutable
data class InternalEmbeddedLinkModel(
    val title: String,
    val description: String = "",
    val spaceName: String = "",
    val image: MNImage? = null,
    val onClick: (() -> Unit)? = null,
)
