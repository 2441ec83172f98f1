package com.syrino.android.ui.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of an [HtmlBlocksComponent]: the HTML shown, and whether a "see more" line is offered
 * under it. Links open only while the model is enabled.
 */
open class HtmlModel : BaseComponentModel<HtmlModel>() {
    var html: String = ""
    var showSeeMore: Boolean = false

    fun setHtml(html: String?): HtmlModel = apply { this.html = html.orEmpty() }
}
