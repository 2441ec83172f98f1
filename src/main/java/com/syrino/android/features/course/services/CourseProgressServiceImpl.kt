package com.syrino.android.features.course.services

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred

/** A course's contents and the signed-in member's progress in it, through [NetworkPresenter]. */
class CourseProgressServiceImpl {

    /** Course [spaceId]'s modules (each with its lessons as children), with completion and locks. */
    suspend fun getCourseContent(spaceId: Long): SimpleResult<ListData<CourseContentTinyData>, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<ListData<CourseContentTinyData>, CommandError>>()
        NetworkPresenter.getCourseContent(null, spaceId,
            MNConsumer { deferred.complete(SimpleResult.Success(it)) },
            MNConsumer { deferred.complete(SimpleResult.Failure(it)) })
        return deferred.await()
    }

    /** Marks lesson [postId] complete; answers the lessons still open, the next one first. */
    suspend fun completeLesson(spaceId: Long, postId: Long): SimpleResult<List<CourseContentTinyData>, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<List<CourseContentTinyData>, CommandError>>()
        NetworkPresenter.completeLesson(null, spaceId, postId,
            MNConsumer { deferred.complete(SimpleResult.Success(it.items)) },
            MNConsumer { deferred.complete(SimpleResult.Failure(it)) })
        return deferred.await()
    }

    /** Forgets the signed-in member's progress in course [spaceId]. */
    suspend fun resetProgress(spaceId: Long): SimpleResult<Unit, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<Unit, CommandError>>()
        NetworkPresenter.resetCourseProgress(null, spaceId,
            MNAction { deferred.complete(SimpleResult.Success(Unit)) },
            MNConsumer { deferred.complete(SimpleResult.Failure(it)) })
        return deferred.await()
    }

    /** Records that the table of contents of course [spaceId] was seen. */
    suspend fun markSeen(spaceId: Long): SimpleResult<Unit, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<Unit, CommandError>>()
        NetworkPresenter.updateSpaceTableOfContentsSeen(null, spaceId,
            MNAction { deferred.complete(SimpleResult.Success(Unit)) },
            MNConsumer { deferred.complete(SimpleResult.Failure(it)) })
        return deferred.await()
    }
}
