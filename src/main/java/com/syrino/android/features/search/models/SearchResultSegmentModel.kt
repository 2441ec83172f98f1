package com.syrino.android.features.search.models

import com.syrino.android.app.models.spaces.api.Segment

/** A segment (member group) found by a search: its title and how many members it holds. */
data class SearchResultSegmentModel(
    val segment: Segment,
    val memberCount: Int = 0
) {
    val title: String get() = segment.name
}
