package com.syrino.android.features.feed.screens

import com.syrino.android.features.detail.comments.components.CommentComponent

/**
 * The work run while a comment row is bound: it redraws the row when its comment changes in post
 * detail (a cheer, an edit, a realtime update). [invoke] suspends until the row's lifecycle ends.
 */
class CommentBindCoroutine(
    val comment: CommentComponent,
    val adapter: PostDetailAdapter,
    val fragment: PostDetailFragment,
) {
    suspend operator fun invoke() {
        fragment.commentChanges.collect { changed ->
            if (comment.model.hasComment() && changed.id == comment.model.comment.id) {
                comment.model.comment = changed
                comment.renderAndPopulate()
            }
        }
    }
}
