package com.syrino.android.ui.compose.components.embeddedlinks.plan

import androidx.compose.runtime.Immutable
import com.syrino.android.app.models.images.MNImage

/** A link to a paid plan: its [name], its [price] as shown ("$10 / month"), [description] and [image]. */
@Immutable
data class PlanEmbeddedLinkModel(
    val name: String,
    val price: String = "",
    val description: String = "",
    val image: MNImage? = null,
    val onClick: (() -> Unit)? = null,
)
