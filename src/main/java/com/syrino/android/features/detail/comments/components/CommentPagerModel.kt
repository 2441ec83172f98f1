package com.syrino.android.features.detail.comments.components

import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.features.detail.data.CommentPagerItem
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a [CommentPagerComponent]: [count] comments not loaded in [direction]
 * ([CommentPagerItem.BEFORE] or [CommentPagerItem.AFTER]) at thread [depth].
 */
class CommentPagerModel : BaseComponentModel<CommentPagerModel>() {
    var style: ContrastStyle = ContrastStyle.LIGHT
    var count: Int = 0
    var depth: Int = 0
    var direction: Int = CommentPagerItem.AFTER

    var onPagerClick: ((Int, Int) -> Unit)? = null
        private set

    /** [handler] gets the count and the direction to load. */
    fun setOnClickHandler(handler: (Int, Int) -> Unit): CommentPagerModel = apply { onPagerClick = handler }
}
