package com.syrino.android.features.welcomechecklist.models.data

import com.syrino.android.features.welcomechecklist.models.json.data.WelcomeChecklistData
import java.io.Serializable

/** One item of the welcome checklist; [isCompleted] changes when the member ticks it. */
class WelcomeChecklistItem(val data: WelcomeChecklistData.ItemData) : Serializable {
    val id: Long get() = data.id

    var isCompleted: Boolean
        get() = data.isCompleted
        set(value) { data.isCompleted = value }
}
