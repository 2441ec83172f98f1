package com.syrino.android.features.course.components

import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.features.course.services.CourseProgressServiceImpl
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The model of a course's table of contents: its modules ([modules], lessons as their children)
 * loaded through [service] in [scope], and how many lessons are complete.
 */
class TableOfContentsModel(
    val service: CourseProgressServiceImpl,
    val scope: CoroutineScope
) : BaseComponentModel<TableOfContentsModel>() {

    val modules: MutableList<CourseContentTinyData> = mutableListOf()
    var completedCount: Int = 0
        private set
    var lessonCount: Int = 0
        private set

    /** Every row in order: each module followed by its lessons while it is expanded. */
    fun getFlatItemsList(): List<CourseContentTinyData> = modules.flatMap { module ->
        module.children.forEach { it.isVisible = module.isExpanded }
        listOf(module) + module.children
    }

    /** Expands a collapsed module or collapses an expanded one. */
    fun toggleExpansion(module: CourseContentTinyData) {
        module.isExpanded = !module.isExpanded
        module.children.forEach { it.isVisible = module.isExpanded }
    }

    /** Loads course [spaceId]'s contents, then runs [onLoaded] (false when the load failed). */
    fun load(spaceId: Long, onLoaded: (Boolean) -> Unit = {}) {
        markBusy()
        scope.launch {
            val result = service.getCourseContent(spaceId)
            if (result is SimpleResult.Success) {
                val expanded = modules.associate { it.id to it.isExpanded }
                modules.clear()
                modules.addAll(result.data.items)
                modules.forEach { it.isExpanded = expanded[it.id] ?: true }
                val lessons = modules.flatMap { it.children }
                lessonCount = lessons.size
                completedCount = lessons.count { it.isCompleted }
            }
            markIdle()
            markDirty()
            onLoaded(result is SimpleResult.Success)
        }
    }
}
