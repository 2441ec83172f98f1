package com.syrino.android.features.course.data

import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.ListData

/** A course's progress for the signed-in member together with its contents, as loaded at once. */
data class CourseProgressAndContent(
    val courseProgressData: CourseProgressData,
    val courseContent: ListData<CourseContentTinyData>
)
