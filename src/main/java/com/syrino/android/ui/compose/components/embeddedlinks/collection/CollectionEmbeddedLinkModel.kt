package com.syrino.android.ui.compose.components.embeddedlinks.collection

import androidx.compose.runtime.Immutable
import com.syrino.android.app.models.images.MNImage

/** A link to a collection of spaces: its [title], [description], [image] and how many spaces it holds. */
@Immutable
data class CollectionEmbeddedLinkModel(
    val title: String,
    val description: String = "",
    val image: MNImage? = null,
    val itemCount: Int = 0,
    val onClick: (() -> Unit)? = null,
)
