package com.syrino.android.features.live.components

import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** One live space in the gallery of running livestreams; [isCollapsed] while the gallery is. */
class GlobalLiveItemModel(val liveSpace: LiveSpace) : BaseComponentModel<GlobalLiveItemModel>() {
    var isCollapsed: Boolean = false
}
