package com.syrino.android.features.feed.cards.post.course

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.PostData
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * A post that is part of a course: a lesson, a quiz or one of a quiz's questions
 * ([PostData.choices] are a question's answers).
 */
open class CourseItemCard(post: PostData) : PostCard(post) {
    override val isCourseItem: Boolean get() = true

    override val postTypeFriendly: String get() = if (isQuiz) "quiz" else "lesson"

    /** A quiz, as opposed to a lesson to read. */
    val isQuiz: Boolean get() = post.type == "quiz"

    /** A lesson to read (not a quiz). */
    val isCourseLesson: Boolean get() = !isQuiz

    /** Members may comment on this lesson. */
    val commentsEnabled: Boolean get() = post.cheeringEnabled

    /** How the lesson counts as complete ("visited", "manual"…), as far as known. */
    val completionCriteria: MutableList<String> = mutableListOf()

    /** True when the lesson is complete once [criterion] is met. */
    fun hasCompletionCriteria(criterion: String): Boolean = criterion in completionCriteria

    /** Loads this post again (for [handler]) and takes what the server answers. */
    fun refresh(handler: SubscriptionHandler?, onSuccess: MNAction?, onError: MNConsumer<CommandError>?) {
        NetworkPresenter.getPost(handler, postId, MNConsumer { data ->
            update(data)
            MNCallback.safeInvoke(onSuccess)
        }, onError)
    }

    companion object {
        /** A card of no post, for screens opened without one. */
        @JvmStatic
        fun empty(): CourseItemCard = CourseItemCard(PostData())

        /** The card of course [spaceId]'s lesson or quiz [item], before its post is loaded. */
        @JvmStatic
        fun fromContent(spaceId: Long, item: CourseContentTinyData): CourseItemCard = CourseItemCard(PostData().apply {
            id = item.id
            title = item.title
            type = if (item.type == "quiz" || item.promptType == "quiz") "quiz" else "lesson"
            this.spaceId = spaceId
        })
    }
}
