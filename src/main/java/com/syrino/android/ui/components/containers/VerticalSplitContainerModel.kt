package com.syrino.android.ui.components.containers

import androidx.annotation.DimenRes
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a [VerticalSplitContainerComponent]: an optional picture filling the background
 * ([backgroundImageUrl]) and the spacing between the top and bottom components.
 */
open class VerticalSplitContainerModel : BaseComponentModel<VerticalSplitContainerModel>() {

    /** The background picture's address; blank shows none. */
    var backgroundImageUrl: String = ""

    /** Space between the two components, as a dimension id (0 for none). */
    @DimenRes
    var spacingRes: Int = 0

    fun setBackgroundImageUrl(url: String?): VerticalSplitContainerModel = apply { backgroundImageUrl = url.orEmpty() }

    fun hasBackgroundImage(): Boolean = backgroundImageUrl.isNotBlank()
}
