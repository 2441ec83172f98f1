package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.data.json.MemberData
import java.io.Serializable

/** A list of members handed to a members screen, and the space they belong to ([parentId]). */
class MemberList @JvmOverloads constructor(
    val members: List<MemberData> = emptyList(),
    val parentId: Long = -1L
) : Feature, Serializable {
    override val name: String get() = "members"

    override fun toOwnableSpaceFeature(): String = "members"
}
