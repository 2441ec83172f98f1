package com.syrino.android.features.live.components

import com.syrino.android.R
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.features.live.models.GlobalLiveSpaces
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The gallery of running livestreams: its [liveSpaces], collapsed (one short row) or expanded. */
class GlobalLiveGalleryModel(val liveSpaces: GlobalLiveSpaces) : BaseComponentModel<GlobalLiveGalleryModel>() {
    var isCollapsed: Boolean = false
        private set

    fun toggleCollapsed(collapsed: Boolean): GlobalLiveGalleryModel {
        isCollapsed = collapsed
        return markDirty()
    }

    /** The gallery's height in its current state. */
    val height: MNDimen
        get() = MNDimen.fromDimensionRes(if (isCollapsed) R.dimen.pixel_60dp else R.dimen.pixel_180dp)
}
