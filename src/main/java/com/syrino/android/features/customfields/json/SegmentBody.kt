package com.syrino.android.features.customfields.json

import com.google.gson.annotations.SerializedName

/** One answer to a custom field as sent: an existing segment by id, or a new one by name. */
class SegmentBody(
    @SerializedName("id")
    val segmentId: Long? = null,
    @SerializedName("name")
    val name: String? = null,
)
