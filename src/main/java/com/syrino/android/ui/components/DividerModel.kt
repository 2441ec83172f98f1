package com.syrino.android.ui.components

import androidx.annotation.DimenRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a [DividerComponent]: a line (or blank space, with an empty [color]) of [height],
 * full width unless [width] is set, with side margins when [hasSideMargins].
 */
open class DividerModel : BaseComponentModel<DividerModel>() {
    @DimenRes
    var height: Int = R.dimen.pixel_1dp
    var color: MNColor = MNColor.EMPTY
    var width: MNDimen? = null
    var hasSideMargins: Boolean = false

    /** A fixed width, centred; null fills the row. */
    fun setWidth(width: MNDimen?): DividerModel = apply { this.width = width }.markDirty()
}
