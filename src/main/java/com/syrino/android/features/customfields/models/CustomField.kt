package com.syrino.android.features.customfields.models

import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.data.json.ListData
import com.syrino.android.features.customfields.constants.CustomFieldResponseType
import com.syrino.android.features.customfields.constants.CustomFieldVisiblityType
import java.io.Serializable

/** A question a network asks its members (a custom field) with the member's answers ([getSegments]). */
class CustomField(
    val id: Long = 0L,
    val title: String = "",
    val responseType: CustomFieldResponseType = CustomFieldResponseType.TAG,
    val visibility: CustomFieldVisiblityType = CustomFieldVisiblityType.PUBLIC,
    segments: List<Segment> = emptyList(),
    /** The question's explanation under its title; empty when there is none. */
    val description: String = "",
) : Serializable {
    private val selectedSegments: MutableList<Segment> = segments.toMutableList()

    /** The member's answers, in the order they were chosen. */
    fun getSegments(): List<Segment> = selectedSegments.toList()

    /** The member's answers as a list page (all of them, in order), for the screens that list them. */
    val segments: ListData<Segment>
        @JvmName("getSegmentsPage") get() = ListData(selectedSegments)

    fun setSegments(segments: List<Segment>) {
        selectedSegments.clear()
        selectedSegments.addAll(segments)
    }

    fun isValid(): Boolean = id > 0L

    companion object {
        @JvmField
        val EMPTY = CustomField()
    }
}
