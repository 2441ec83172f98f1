package com.syrino.android.features.feed.screens

import app.comment.events.CommentUserUpdateLambda
import com.syrino.android.app.events.Event
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.detail.comments.components.CommentComponent

/**
 * The work run while comment row [comment] is bound: the app's bus events go to
 * [CommentUserUpdateLambda] (a user update redraws the row). Suspends until the row's lifecycle ends.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
suspend fun CommentBindCoroutine(comment: CommentComponent, adapter: PostDetailAdapter, fragment: PostDetailFragment) {
    val onEvent = CommentUserUpdateLambda(comment)
    MBApplication.eventBus.subscribe().collect { if (it is Event) onEvent(it) }
}
