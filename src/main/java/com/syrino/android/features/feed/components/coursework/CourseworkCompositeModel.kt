package com.syrino.android.features.feed.components.coursework

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.features.CourseImpl
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.PostData
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The coursework block under a lesson or quiz post ([courseItemCard]): its completion, and the
 * next lesson ([nextPost]) once [shouldFetchNextLesson] asks for it.
 */
class CourseworkCompositeModel(val courseItemCard: CourseItemCard) : BaseComponentModel<CourseworkCompositeModel>() {

    /** The space of the course. */
    val space: SolmeBex get() = SolmeBex.get(courseItemCard.owningSpaceId)

    /** The course the post belongs to. */
    val course: CourseImpl<Any> get() = space.courseFeature

    /** The post itself, as coursework (its completion criteria). */
    val coursework: CourseItemCard get() = courseItemCard

    /** What the network calls a quiz or lesson. */
    val siloName: MNString get() = MNString.fromString(courseItemCard.postTypeFriendly)

    /** The lesson after this one; empty when none was fetched or this is the last. */
    var nextPost: PostData = PostData()

    var shouldFetchNextLesson: Boolean = false
        private set

    /** The visit of a "visited" lesson was recorded. */
    var visitTracked: Boolean = false

    /** A request waiting to run, and an action kept for later. */
    var pendingRequest: Any? = null
    var pendingAction: Any? = null
    var stateAction: Any? = null

    /** True once the member completed this lesson. */
    val isCompleted: Boolean get() = course.isCompleted(courseItemCard.postId)

    fun setShouldFetchNextLesson(fetch: Boolean): CourseworkCompositeModel = apply {
        shouldFetchNextLesson = fetch
        if (fetch) nextPost = course.nextLesson(courseItemCard.postId)?.let { next ->
            PostData().apply {
                id = next.id
                title = next.title
                type = next.promptType ?: next.type
                spaceId = courseItemCard.owningSpaceId
            }
        } ?: PostData()
    }

    /**
     * Marks the post complete ([completed]) for [handler]: on success the course's lessons are
     * loaded again and [onSuccess] runs, else [onFailure].
     */
    fun updatePostCompletionStatus(handler: SubscriptionHandler?, completed: Boolean, onSuccess: MNAction?, onFailure: MNAction?) {
        if (!completed) {
            MNCallback.safeInvoke(onSuccess)
            return
        }
        val spaceId = courseItemCard.owningSpaceId
        NetworkPresenter.completeLesson(handler, spaceId, courseItemCard.postId, MNConsumer {
            NetworkPresenter.getCourseContent(handler, spaceId, MNConsumer { contents ->
                course.setCourseContent(contents)
                MNCallback.safeInvoke(onSuccess)
            }, MNConsumer { MNCallback.safeInvoke(onSuccess) })
        }, MNConsumer { MNCallback.safeInvoke(onFailure) })
    }
}
