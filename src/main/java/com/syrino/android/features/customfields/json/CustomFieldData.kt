/*
 * Holds a custom field as Gson reads it from the server's JSON. toCustomField turns it into the
 * app's CustomField model.
 */
package com.syrino.android.features.customfields.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.spaces.SegmentImpl
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.features.customfields.constants.CustomFieldResponseType
import com.syrino.android.features.customfields.constants.CustomFieldVisiblityType
import com.syrino.android.features.customfields.models.CustomField
import java.io.Serializable

/** A custom field with a member's answers, as the server sends it. */
class CustomFieldData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("title")
    var title: String = ""

    /**
     * Null when the key is missing or its value matches no enum constant.
     */
    @SerializedName("response_type")
    var responseType: CustomFieldResponseType? = null

    @SerializedName("visibility")
    var visibility: CustomFieldVisiblityType? = null

    @SerializedName("segments")
    var segments: MutableList<SegmentData> = mutableListOf()

    @SerializedName("description")
    var description: String = ""

    /**
     * A missing response type becomes TAG and a missing visibility becomes PUBLIC; each
     * SegmentData is wrapped in a SegmentImpl, in the server's order.
     */
    fun toCustomField(): CustomField = CustomField(
        id,
        title,
        responseType ?: CustomFieldResponseType.TAG,
        visibility ?: CustomFieldVisiblityType.PUBLIC,
        segments.map { SegmentImpl(it) },
        description
    )
}
