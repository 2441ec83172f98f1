package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The signed-in member's progress in a course: lessons completed out of all, the module being
 * worked on, and how the course shows its table of contents.
 */
open class CourseProgressData : Serializable {
    @SerializedName("completed_count")
    var completedCount: Int = 0

    @SerializedName("total_count")
    var totalCount: Int = 0

    @SerializedName("current_section_id")
    var currentSectionId: Long? = null

    @SerializedName("completed_ids")
    var completedIds: MutableList<Long> = mutableListOf()

    @SerializedName("show_course_progress")
    var showCourseProgress: Boolean = true

    @SerializedName("table_of_contents_expand_behavior")
    var tableOfContentsExpandBehavior: String? = null

    /** The share of lessons completed, 0 to 100. */
    val percent: Int get() = if (totalCount == 0) 0 else completedCount * 100 / totalCount
}
