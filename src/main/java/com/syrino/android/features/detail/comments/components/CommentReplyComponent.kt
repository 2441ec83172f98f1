/*
 * Shows a prompt row for writing a comment or a reply, indented when the model's depth is above
 * zero; the text is the model's MNString, resolved against the view context on each populate.
 */
package com.syrino.android.features.detail.comments.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentCommentReplyBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/** A row that opens the composer for a comment or a reply (the model's click handler). */
class CommentReplyComponent(model: CommentReplyModel) : BaseComponent<CommentReplyComponent, CommentReplyModel>(model) {

    lateinit var binding: ComponentCommentReplyBinding
        private set

    override fun getLayoutResource(): Int = R.layout.component_comment_reply

    override fun onInitializeLayout(view: View) {
        binding = ComponentCommentReplyBinding.bind(view)
    }

    override fun onRenderLayout() {
        // Every depth above zero gets the same indent, twice the 16dp dimension, so deeper levels
        // are not indented any further; depth 0 gets none.
        val indent = if (model.depth > 0) resolveDimen(R.dimen.pixel_16dp) * 2 else 0
        rootView.setPadding(indent, rootView.paddingTop, rootView.paddingRight, rootView.paddingBottom)
    }

    override fun onPopulateView() {
        // model.text stays MNString.EMPTY until setText is called; buildText is not applied here,
        // so the caller must pass its result to setText.
        binding.commentReplyText.text = model.text[viewContext]
    }
}
