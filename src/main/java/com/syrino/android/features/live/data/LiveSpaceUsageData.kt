package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName

/** The network's engagement-boost (livestream hours) usage, as the server sends it. */
class LiveSpaceUsageData {
    @SerializedName("name") var name: String = ""
    @SerializedName("used_hours") var usedHours: Double = 0.0
    @SerializedName("total_hours") var totalHours: Double = 0.0
    @SerializedName("max_attendees") var maxAttendees: Int = 0

    val remainingHours: Double get() = (totalHours - usedHours).coerceAtLeast(0.0)
    /** Whole hours left. */
    val remaining: Int get() = remainingHours.toInt()
    val isNotEmpty: Boolean get() = totalHours > 0.0

    /** Share of the hours used, 0..100 (100 when there are none). */
    fun percentUsed(): Int = if (totalHours <= 0.0) 100 else ((usedHours / totalHours) * 100).toInt().coerceIn(0, 100)
}
