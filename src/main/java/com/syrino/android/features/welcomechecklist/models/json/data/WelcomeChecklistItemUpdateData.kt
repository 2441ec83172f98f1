/*
 * Holds the server's totals after one item changes. Gson fills each field by its JSON name and
 * leaves 0 when the field is absent.
 */
package com.syrino.android.features.welcomechecklist.models.json.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The checklist's totals after one item changed. */
open class WelcomeChecklistItemUpdateData : Serializable {
    @SerializedName("total_count")
    var totalCount: Int = 0

    @SerializedName("total_completed_count")
    var totalCompletedCount: Int = 0
}
