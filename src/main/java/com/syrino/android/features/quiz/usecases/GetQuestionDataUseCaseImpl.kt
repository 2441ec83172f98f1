/*
 * Reads a quiz question as a post through PostService.
 */
package com.syrino.android.features.quiz.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.content.posts.services.PostService
import com.syrino.android.features.feed.models.PostCard

/** A quiz question: the post [questionId], read through [postService]. */
class GetQuestionDataUseCaseImpl(private val postService: PostService) {
    /**
     * The service's result, success or failure, is returned as is.
     */
    suspend operator fun invoke(questionId: Long): SimpleResult<PostCard, CommandError> = postService.getPost(questionId)
}
