package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One row of a course's contents as the server lists them: a module ([children] are its lessons)
 * or a lesson (a post, [id] being the post id). [isVisible] and [isExpanded] are kept by the app:
 * a lesson is visible while its module is expanded.
 */
open class CourseContentTinyData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("title")
    var title: String = ""

    /** "module", "lesson" or "quiz". */
    @SerializedName("type")
    var type: String = ""

    /** The kind of lesson post ("lesson", "quiz", "prompt"…), used to open it. */
    @SerializedName("prompt_type")
    var promptType: String? = null

    @SerializedName("parent_id")
    var parentId: Long? = null

    @SerializedName("is_completed")
    var isCompleted: Boolean = false

    @SerializedName("is_locked")
    var isLocked: Boolean = false

    @SerializedName("children")
    var children: MutableList<CourseContentTinyData> = mutableListOf()

    @Transient
    var isExpanded: Boolean = true

    @Transient
    var isVisible: Boolean = true

    val isModule: Boolean get() = type == "module"
}
