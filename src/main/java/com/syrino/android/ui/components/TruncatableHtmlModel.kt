package com.syrino.android.ui.components

import androidx.annotation.DimenRes
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a [TruncatableHtmlComposite]: the HTML, the height (a dimension) past which it is
 * cut with a fade and a "see more" button, and what that button does.
 */
open class TruncatableHtmlModel : BaseComponentModel<TruncatableHtmlModel>() {
    var html: String = ""
    /** The greatest height of the content; null never truncates. */
    @DimenRes
    var truncationHeightRes: Int? = null
    /** Runs when "see more" is tapped. */
    var onMoreClickListener: () -> Unit = {}

    fun setHtml(html: String?): TruncatableHtmlModel = apply { this.html = html.orEmpty() }
}
