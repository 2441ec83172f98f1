package com.syrino.android.ui.compose.components.embeddedlinks.poll

import androidx.compose.runtime.Immutable

/** A link to a poll: its [question], its [options] and how many votes it has. */
@Immutable
data class PollEmbeddedLinkModel(
    val question: String,
    val options: List<String> = emptyList(),
    val voteCount: Int = 0,
    val onClick: (() -> Unit)? = null,
)
