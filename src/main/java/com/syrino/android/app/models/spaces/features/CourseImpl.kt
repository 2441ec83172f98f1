package com.syrino.android.app.models.spaces.features

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.models.spaces.features.api.CourseContent
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SiloData
import com.syrino.android.features.course.constants.TableOfContentsExpandBehavior

/**
 * The course of space [spaceId]: the contents and progress last loaded
 * ([setCourseContent], [updateCourseProgress]).
 */
class CourseImpl<T>(override val spaceId: Long, override val name: String = "course") : Course<T> {

    override var courseContent: CourseContent = CourseContent()
        private set
    override var courseContentPosts: List<T> = emptyList()
    override var progress: CourseProgressData = CourseProgressData()
        private set

    override fun toOwnableSpaceFeature(): String = "course"

    override val shouldShowCourseProgress: Boolean get() = progress.showCourseProgress

    override val tableOfContentsExpandBehavior: TableOfContentsExpandBehavior
        get() = TableOfContentsExpandBehavior.fromString(progress.tableOfContentsExpandBehavior)

    override val currentSectionId: Long?
        get() = progress.currentSectionId ?: courseContent.topLevelItems.firstOrNull { !isCompleted(it.id) }?.id

    override fun isCompleted(id: Long): Boolean {
        if (id in progress.completedIds) return true
        val item = courseContent.find(id) ?: return false
        return if (item.isModule) item.children.isNotEmpty() && item.children.all { it.isCompleted } else item.isCompleted
    }

    override fun getPostSiloPart(promptType: String?, part: SiloData.SiloPart): String =
        runCatching { Network.current().siloName.toString() }.getOrDefault("").let { promptType ?: it }

    /** Runs after each progress update: the table of contents last shown for this course draws it. */
    @Transient
    var onProgressUpdated: Runnable? = null

    /** Takes the progress the server answered. */
    fun updateCourseProgress(data: CourseProgressData) {
        progress = data
        onProgressUpdated?.run()
    }

    /** Takes the contents the server answered (modules with their lessons); the expansion of known modules is kept. */
    fun setCourseContent(data: ListData<*>) {
        val expanded = courseContent.topLevelItems.associate { it.id to it.isExpanded }
        val modules = data.items.filterIsInstance<CourseContentTinyData>()
        modules.forEach { module -> expanded[module.id]?.let { module.isExpanded = it } }
        courseContent = CourseContent(modules)
    }

    // region lessons and navigation
    /** True when lesson [postId] is still locked for the member. */
    fun isLocked(postId: Long): Boolean = courseContent.find(postId)?.isLocked == true

    /** Loads this course's contents and progress (for [handler]); then [onLoaded] runs, or [onError] with the reason. */
    fun fetchSupplementalCourseData(
        handler: com.syrino.android.presenters.utils.SubscriptionHandler?,
        onLoaded: com.syrino.android.app.callbacks.MNAction?,
        onError: com.syrino.android.app.callbacks.MNConsumer<com.syrino.android.app.network.CommandError>?
    ) {
        com.syrino.android.app.network.NetworkPresenter.getCourseContent(handler, spaceId, com.syrino.android.app.callbacks.MNConsumer { data ->
            setCourseContent(data)
            val lessons = courseContent.topLevelItems.flatMap { it.children }
            progress.completedCount = lessons.count { it.isCompleted }
            progress.totalCount = lessons.size
            progress.completedIds = lessons.filter { it.isCompleted }.map { it.id }.toMutableList()
            com.syrino.android.app.callbacks.MNCallback.safeInvoke(onLoaded)
        }, onError)
    }

    /** When lesson [postId] unlocks by date; null: lessons here unlock when the one before is complete. */
    fun getPostUnlockDate(@Suppress("UNUSED_PARAMETER") postId: Long): String? = null

    /** The course's first lesson, which introduces it (0 while the contents are not loaded). */
    val overviewId: Long get() = courseContent.topLevelItems.flatMap { it.children }.firstOrNull()?.id ?: 0L

    /** The lesson after [postId] in the course's order, or null when [postId] is the last. */
    fun nextLesson(postId: Long): CourseContentTinyData? {
        val lessons = courseContent.topLevelItems.flatMap { it.children }
        val index = lessons.indexOfFirst { it.id == postId }
        return if (index >= 0) lessons.getOrNull(index + 1) else null
    }

    /** Opens lesson [postId]: a quiz ([promptType] "quiz") in the quiz screen, any other lesson in the lesson screen. */
    fun handleCourseworkNavigation(postId: Long, promptType: String?) =
        handleCourseworkNavigation(postId, promptType, null, null)

    /**
     * Opens lesson [postId] as [handleCourseworkNavigation] does, then runs [onNavigated]; a
     * locked lesson is not opened and [onError] gets the reason.
     */
    fun handleCourseworkNavigation(
        postId: Long,
        promptType: String?,
        onNavigated: com.syrino.android.app.callbacks.MNAction?,
        onError: com.syrino.android.app.callbacks.MNConsumer<com.syrino.android.app.network.CommandError>?
    ) {
        val item = courseContent.find(postId)
        if (item?.isLocked == true) {
            com.syrino.android.app.callbacks.MNCallback.safeInvoke(onError,
                com.syrino.android.app.network.CommandError.genericClientError("Complete the lessons before this one first."))
            return
        }
        val card = com.syrino.android.features.feed.cards.post.course.CourseItemCard.fromContent(spaceId, item ?: CourseContentTinyData().apply {
            id = postId
            this.promptType = promptType
        })
        if ((promptType ?: item?.promptType) == "quiz") {
            com.syrino.android.features.quiz.screens.QuizFragment.create(card).show()
        } else {
            com.syrino.android.features.course.screens.CourseContentFragment.create(
                com.syrino.android.app.models.spaces.api.SolmeBex.get(spaceId), card).show()
        }
        com.syrino.android.app.callbacks.MNCallback.safeInvoke(onNavigated)
    }

    companion object {
        private val courses = mutableMapOf<Long, CourseImpl<Any>>()

        /** The course of space [spaceId], the same object on every call. */
        @JvmStatic
        fun forSpace(spaceId: Long): CourseImpl<Any> = synchronized(courses) { courses.getOrPut(spaceId) { CourseImpl(spaceId) } }
    }
    // endregion lessons and navigation
}
