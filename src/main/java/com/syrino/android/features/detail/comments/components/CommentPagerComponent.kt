/*
 * Shows a row that offers to load more comments or replies, and reports a tap to the model's
 * handler with the count and the direction. The text is chosen from depth and direction, and
 * nested rows are indented. While the model is busy, the text is hidden and a progress view shows.
 * Taps are ignored while the component is locked or the model is busy.
 */
package com.syrino.android.features.detail.comments.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentCommentPagerBinding
import com.syrino.android.features.detail.data.CommentPagerItem
import com.syrino.android.ui.components.todo.base.BaseComponent

/** "See N more comments/replies": a tap loads them; a spinner shows while the model is busy. */
class CommentPagerComponent(model: CommentPagerModel) : BaseComponent<CommentPagerComponent, CommentPagerModel>(model) {

    lateinit var binding: ComponentCommentPagerBinding
        private set

    override fun getLayoutResource(): Int = R.layout.component_comment_pager

    override fun onInitializeLayout(view: View) {
        binding = ComponentCommentPagerBinding.bind(view)
    }

    override fun performClick() {
        // Dropping taps while busy means repeated taps during a load send only one request to the
        // handler.
        if (isLocked || model.isBusy) return
        model.onPagerClick?.invoke(model.count, model.direction)
    }

    override fun onRenderLayout() {
        val indent = if (model.depth > 0) resolveDimen(R.dimen.pixel_16dp) * 2 else 0
        rootView.setPadding(indent, rootView.paddingTop, rootView.paddingRight, rootView.paddingBottom)
    }

    override fun onPopulateView() {
        // Depth wins over direction: depth 1 with BEFORE still uses the replies text, and only
        // top-level pagers tell previous from more.
        val text = when {
            model.depth > 0 -> R.string.see_more_replies_template
            model.direction == CommentPagerItem.BEFORE -> R.string.see_previous_comments_template
            else -> R.string.see_more_comments_template
        }
        binding.commentPagerText.text = resolveString(text, model.count)
    }

    override fun onShowSpinner(busy: Boolean) {
        // INVISIBLE rather than GONE keeps the text's space in the layout while the progress view
        // shows.
        binding.commentPagerText.visibility = if (busy) View.INVISIBLE else View.VISIBLE
        binding.commentPagerProgress.visibility = if (busy) View.VISIBLE else View.GONE
    }
}
