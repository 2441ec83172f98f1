/*
 * Binds one comment of a post's thread to a view-bound layout and routes its taps to the model's
 * callbacks. onInitializeLayout binds the views once and wires each clickable part to a model
 * callback. onRenderLayout sets the indentation, the highlight tint and the action bar's touch
 * handler. onPopulateView fills in the texts, picture and counts. Each callback and the populate
 * step do nothing until the model's comment is set, and each callback reads the comment at tap
 * time, so a later change to the model reaches the same listeners.
 */
package com.syrino.android.features.detail.comments.components

import android.graphics.Color
import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentCommentBinding
import com.syrino.android.features.content.shared.data.Comment

import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * One comment of post detail: author, body, its picture (tapped, the model's media click), and a
 * bar with the cheer count, reply and options.
 * Replies are indented; a highlighted comment gets a tinted background.
 */
class CommentComponent(model: CommentModel) : BaseComponent<CommentComponent, CommentModel>(model) {

    lateinit var binding: ComponentCommentBinding
        private set

    override fun getLayoutResource(): Int = R.layout.component_comment

    override fun onInitializeLayout(view: View) {
        binding = ComponentCommentBinding.bind(view)
        detachRootViewClickListener()
        with(binding) {
            commentAuthor.setOnClickListener { withComment { model.onAttributionClick?.invoke(it) } }
            commentBody.setOnClickListener { withComment { model.onReplyClick?.invoke(it) } }
            commentMedia.setOnClickListener { withComment { model.onMediaClick?.invoke(it) } }
            commentCheer.setOnClickListener { withComment { model.onCheerIconClick?.invoke(it) } }
            commentReply.setOnClickListener { withComment { model.onReplyIconClick?.invoke(it) } }
            // The options callback also gets the tapped view v, so a menu can be anchored to it;
            // the other parts pass only the comment.
            commentOptions.setOnClickListener { v -> withComment { model.onOptionsClick?.invoke(v, it) } }
        }
    }

    override fun onRenderLayout() {
        // A reply, meaning a comment with a parent, is indented by twice the 16dp dimension;
        // top-level comments and a model with no comment get 0.
        val indent = if (model.hasComment() && model.comment.hasParent()) resolveDimen(R.dimen.pixel_16dp) * 2 else 0
        // Only the left padding changes; the other three sides are read back so the layout's
        // padding survives each render.
        rootView.setPadding(indent, rootView.paddingTop, rootView.paddingRight, rootView.paddingBottom)
        rootView.setBackgroundColor(if (model.isHighlighted) HIGHLIGHT else Color.TRANSPARENT)
        binding.commentActionBar.setOnTouchListener(model.actionBarTouchHandler)
    }

    override fun onPopulateView() {
        if (!model.hasComment()) return
        val comment = model.comment
        with(binding) {
            commentAuthor.text = comment.author.fullName
            commentBody.text = comment.body
            val image = comment.assets.firstOrNull { it.isImage }
            commentMedia.visibility = if (image != null) View.VISIBLE else View.GONE
            // Loading only when the URL differs avoids reloading the same thumbnail on every
            // populate; with no image, null is passed once unless the shown URL is already null.
            if (commentMedia.thumbnailUrl != image?.url) commentMedia.loadThumbnail(image?.url)
            commentCheer.text = resolveString(R.string.comment_cheers_template, comment.cheersCount)
            commentCheer.isSelected = comment.isCheered
            // Only a top-level comment with at least one reply shows the reply count; replies, and
            // parents with no replies, show the plain reply label.
            commentReply.text = if (comment.isParent() && comment.replyCount > 0) resolveString(R.string.comment_replies_template, comment.replyCount)
                else resolveString(R.string.reply)
        }
    }

    /**
     * Every tap handler goes through this, so a tap before the model's comment is set does nothing
     * instead of throwing on the lateinit read.
     */
    private inline fun withComment(action: (Comment) -> Unit) {
        if (model.hasComment()) action(model.comment)
    }

    private companion object {
        /**
         * An alpha of 0x22 out of 0xFF keeps the tint translucent over the row's content.
         */
        val HIGHLIGHT = Color.argb(0x22, 0xFF, 0xC1, 0x07)
    }
}
