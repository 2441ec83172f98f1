/*
 * Serializes a custom field's id and one segment entry per segment, in getSegments order.
 */
package com.syrino.android.features.customfields.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.customfields.models.CustomField

class CustomFieldBody(customField: CustomField) {
    @SerializedName("id")
    val customFieldId: Long = customField.id

    @SerializedName("segments")
    val segments: List<SegmentBody> = buildList {
        customField.getSegments().forEach { segment ->
            when {
                // Custom segments go by title alone; the others go by their existing id.
                segment.isCustom -> add(SegmentBody(name = segment.title))
                else -> add(SegmentBody(segmentId = segment.id))
            }
        }
    }
}
