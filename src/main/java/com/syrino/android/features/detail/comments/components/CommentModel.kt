/*
 * Holds the data and tap callbacks a CommentComponent reads. Each setter assigns one field and
 * returns the model itself, so calls can be chained while building it. The fields have private
 * setters, so these methods are the only way to change them from outside. comment is lateinit and
 * may be unset, which hasComment reports.
 */
package com.syrino.android.features.detail.comments.components

import android.view.View
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a [CommentComponent]: the [comment] shown, whether it is highlighted (a comment
 * link's target) and what its taps do.
 */
class CommentModel : BaseComponentModel<CommentModel>() {
    /**
     * Reading this before it is assigned throws; CommentComponent checks hasComment before each
     * read.
     */
    lateinit var comment: Comment

    var isHighlighted: Boolean = false
        private set

    var onAttributionClick: ((Comment) -> Unit)? = null
        private set
    var onCheerIconClick: ((Comment) -> Unit)? = null
        private set
    var onReplyIconClick: ((Comment) -> Unit)? = null
        private set
    var onReplyClick: ((Comment) -> Unit)? = null
        private set
    var onMediaClick: ((Comment) -> Unit)? = null
        private set
    var onOptionsClick: ((View, Comment) -> Unit)? = null
        private set
    var actionBarTouchHandler: View.OnTouchListener? = null
        private set

    /**
     * isInitialized on a lateinit property reference is false until comment is first assigned and
     * stays true afterwards.
     */
    fun hasComment(): Boolean = this::comment.isInitialized

    fun toggleHighlight(highlighted: Boolean): CommentModel = apply { isHighlighted = highlighted }

    fun setOnAttributionClickListener(listener: (Comment) -> Unit): CommentModel = apply { onAttributionClick = listener }

    fun setOnCheerIconClickListener(listener: (Comment) -> Unit): CommentModel = apply { onCheerIconClick = listener }

    fun setOnReplyIconClickListener(listener: (Comment) -> Unit): CommentModel = apply { onReplyIconClick = listener }

    fun setOnReplyClickListener(listener: (Comment) -> Unit): CommentModel = apply { onReplyClick = listener }

    fun setOnMediaClickListener(listener: (Comment) -> Unit): CommentModel = apply { onMediaClick = listener }

    /** [listener] gets the view the options menu opens from and the comment. */
    fun setOnOptionsClickListener(listener: (View, Comment) -> Unit): CommentModel = apply { onOptionsClick = listener }

    /**
     * Takes a touch listener, not a click listener; null is allowed and clears the handler that
     * CommentComponent sets on the action bar at each render.
     */
    fun setOnActionBarClickHandler(handler: View.OnTouchListener?): CommentModel = apply { actionBarTouchHandler = handler }
}
