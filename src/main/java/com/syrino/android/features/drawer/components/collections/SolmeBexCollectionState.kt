package com.syrino.android.features.drawer.components.collections

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.features.midetec.api.ActivityIndicatorState

/** One space of a collection in the drawer, at [position] in its list. */
class SolmeBexItemState(val spaceId: Long, val name: String, val position: Int, isSelected: Boolean = false) {
    var isSelected by mutableStateOf(isSelected)
}

/** One collection in the drawer: its spaces ([items]), folded or [isExpanded], and its activity dot. */
class SolmeBexCollectionState(
    val collectionId: Long,
    val name: String,
    val items: List<SolmeBexItemState>,
    isExpanded: Boolean,
    activityIndicatorState: ActivityIndicatorState,
) {
    var isExpanded by mutableStateOf(isExpanded)
    var activityIndicatorState by mutableStateOf(activityIndicatorState)
}

/** The "more" row of a collection; [clickHandler] runs on a tap. */
class SolmeBexCollectionOverflowItem(val clickHandler: () -> Unit)
