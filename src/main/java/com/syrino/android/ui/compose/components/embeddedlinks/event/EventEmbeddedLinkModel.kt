package com.syrino.android.ui.compose.components.embeddedlinks.event

import androidx.compose.runtime.Immutable
import com.syrino.android.app.models.images.MNImage

/** A link to an event: its [title], when it takes place ([dateText], as shown), [location] and [image]. */
@Immutable
data class EventEmbeddedLinkModel(
    val title: String,
    val dateText: String = "",
    val location: String = "",
    val image: MNImage? = null,
    val onClick: (() -> Unit)? = null,
)
