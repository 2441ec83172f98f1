package com.syrino.android.features.course.components

import app.handlers3.ComponentClickAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.features.CourseImpl
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.models.spaces.features.api.CourseContent
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TableOfContentsViewingMode
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.features.course.constants.TableOfContentItemType
import com.syrino.android.features.course.screens.LockedContentFragment
import com.syrino.android.models.utils.UrlUtil
import timber.log.Timber

/**
 * Fills a [TableOfContentsComposite] from a [Course]: [populateData] shows what is known and
 * loads the course's contents again; rows are bound by [ComponentClickAction] kind 2 through
 * [bindItem]. Members see every row ([TableOfContentsViewingMode.FULL]); a preview shows the
 * first [viewingMode] rows.
 */
class TableOfContentsDriver(val composite: TableOfContentsComposite, private val course: Course<*>) {

    /** The driver of course space [spaceId]'s table of contents. */
    constructor(spaceId: Long, composite: TableOfContentsComposite) : this(composite, CourseImpl.forSpace(spaceId))

    var viewingMode: Int = TableOfContentsViewingMode.FULL
        private set
    var showCurrentProgress: Boolean = true
        private set

    /** Lists the rows even while the course has no lesson posts. */
    var alwaysShowItems: Boolean = false

    /** Drops the bottom margin of the "coming soon" row. */
    var removeBottomMargin: Boolean = false

    val listComponent: TableOfContentsListComponent get() = composite.listComponent

    private var loading = false
    private var seenSent = false

    init {
        listComponent.model.itemBinder = ComponentClickAction(this, 2)
        // Progress loaded elsewhere (a lesson completed on its screen) shows here too.
        val driver = java.lang.ref.WeakReference(this)
        (course as? CourseImpl<*>)?.onProgressUpdated = Runnable { driver.get()?.bindList() }
    }

    fun getCourse(): Course<*> = course

    fun getContents(): CourseContent = course.courseContent

    /** The course's space. */
    fun space(): SolmeBex = SolmeBex.get(course.spaceId)

    fun setShowCurrentProgress(show: Boolean): TableOfContentsDriver = apply { showCurrentProgress = show }

    fun setViewingMode(mode: Int): TableOfContentsDriver = apply { viewingMode = mode }

    /** Shows the rows known now, then loads the contents and progress again and shows them. */
    fun populateData() {
        bindList()
        load()
    }

    /** The lesson the member is on (the first one not complete) and its link. */
    fun currentItem(): CurrentItem {
        val lesson = course.courseContent.topLevelItems.flatMap { it.children }.firstOrNull { !it.isCompleted }
        return CurrentItem(lesson, if (lesson == null) "" else "${UrlUtil.APP_SCHEME}://posts/${lesson.id}")
    }

    /** Shows [item] in row [component]; a tap opens a module or closes it, or opens the lesson. */
    fun bindItem(item: CourseContentTinyData, component: TableOfContentItemComponent) {
        val model = component.model
        model.itemId = item.id
        model.type = when {
            item.isModule -> TableOfContentItemType.MODULE
            item.type == "quiz" || item.promptType == "quiz" -> TableOfContentItemType.QUIZ
            else -> TableOfContentItemType.LESSON
        }
        model.title = MNString.fromString(item.title)
        model.subtitle = if (item.isModule) MNString.fromPluralStringRes(R.plurals.toc_lesson_count_template, item.children.size, item.children.size) else MNString.EMPTY
        model.isCompleted = course.isCompleted(item.id)
        model.isLocked = item.isLocked
        model.isExpanded = item.isExpanded
        model.showBottomFadeOut = !TableOfContentsViewingMode.isFull(viewingMode) &&
            getContents().getFlatItemsList().indexOf(item) >= viewingMode - 2
        model.show()
        model.setOnClickHandler(MNConsumer { onItemClicked(item) })
    }

    private fun onItemClicked(item: CourseContentTinyData) {
        val space = space()
        when {
            item.isModule -> {
                getContents().toggleExpansion(item)
                bindList()
            }
            !space.isMember -> LockedContentFragment.newInstance(space).show()
            else -> (course as? CourseImpl<*>)?.handleCourseworkNavigation(item.id, item.promptType ?: item.type)
        }
    }

    private fun bindList() {
        val flat = getContents().getFlatItemsList()
        val count = if (TableOfContentsViewingMode.isFull(viewingMode)) flat.count { it.isVisible } else minOf(viewingMode, flat.size)
        listComponent.model.itemCount = if (count == 0 && !alwaysShowItems) 1 else count
        val progress = course.progress
        composite.progressText = if (showCurrentProgress && progress.totalCount > 0) {
            composite.resolveString(R.string.toc_progress_template, progress.completedCount, progress.totalCount)
        } else ""
        composite.model.markDirty()
    }

    private fun load() {
        if (loading) return
        loading = true
        composite.model.markBusy()
        val spaceId = course.spaceId
        NetworkPresenter.getCourseContent(composite, spaceId, MNConsumer { data ->
            loading = false
            val impl = course as? CourseImpl<Any>
            if (impl != null) {
                impl.setCourseContent(data)
                val lessons = impl.courseContent.topLevelItems.flatMap { it.children }
                impl.courseContentPosts = lessons
                impl.updateCourseProgress(CourseProgressData().apply {
                    completedCount = lessons.count { it.isCompleted }
                    totalCount = lessons.size
                    completedIds = lessons.filter { it.isCompleted }.map { it.id }.toMutableList()
                    currentSectionId = impl.progress.currentSectionId
                    showCourseProgress = impl.progress.showCourseProgress
                    tableOfContentsExpandBehavior = impl.progress.tableOfContentsExpandBehavior
                })
            }
            composite.model.markIdle()
            bindList()
            if (!seenSent) {
                seenSent = true
                NetworkPresenter.updateSpaceTableOfContentsSeen(composite, spaceId, null, null)
            }
        }, MNConsumer { error ->
            loading = false
            composite.model.markIdle()
            Timber.w("Course %d contents failed to load: %s", spaceId, error.message)
        })
    }

    /** The lesson the member is on, and the link that opens it. */
    class CurrentItem(val lesson: CourseContentTinyData?, val currentPostLink: String)

    companion object
}
