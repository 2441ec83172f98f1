package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.models.spaces.features.CourseImpl
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.SiloData
import com.syrino.android.features.course.constants.TableOfContentsExpandBehavior
import java.io.Serializable

/**
 * The course feature of a space: its contents ([courseContent], modules with their lessons), the
 * lesson posts ([courseContentPosts]) and the signed-in member's progress.
 */
interface Course<T> : Feature {
    val spaceId: Long
    val courseContent: CourseContent
    val courseContentPosts: List<T>
    val progress: CourseProgressData
    val shouldShowCourseProgress: Boolean
    val tableOfContentsExpandBehavior: TableOfContentsExpandBehavior

    /** The module the member is working on; null when none. */
    val currentSectionId: Long?

    /** True when the lesson or module [id] is complete (a module when all its lessons are). */
    fun isCompleted(id: Long): Boolean

    /** What the network calls a post of [promptType] in a course ([part]: singular or plural). */
    fun getPostSiloPart(promptType: String?, part: SiloData.SiloPart): String

    companion object {
        /** No course: no contents, no progress. */
        @JvmField
        val EMPTY: Course<Any> = CourseImpl<Any>(0L)
    }
}

/** A course's modules ([topLevelItems]), each with its lessons as children. */
class CourseContent(items: List<CourseContentTinyData> = emptyList()) : Serializable {
    val topLevelItems: MutableList<CourseContentTinyData> = items.toMutableList()

    fun isEmpty(): Boolean = topLevelItems.isEmpty()

    /** Every row in order: each module followed by its lessons, hidden while it is collapsed. */
    fun getFlatItemsList(): List<CourseContentTinyData> = topLevelItems.flatMap { module ->
        module.children.forEach { it.isVisible = module.isExpanded }
        listOf(module) + module.children
    }

    /** Expands a collapsed module or collapses an expanded one. */
    fun toggleExpansion(module: CourseContentTinyData) {
        module.isExpanded = !module.isExpanded
        module.children.forEach { it.isVisible = module.isExpanded }
    }

    /** The item [id], module or lesson. */
    fun find(id: Long): CourseContentTinyData? = getFlatItemsList().firstOrNull { it.id == id }
}
