/*
 * Holds a member's role, badge and status in a network or space; isHost and isModerator test the
 * role text without regard to case.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A member's role in a network or space. */
open class MembershipData : Serializable {
    @SerializedName("role")
    var role: String = ""

    @SerializedName("badge")
    var badge: String = ""

    @SerializedName("status")
    var status: String = ""

    /**
     * So "HOST" and "Host" also count.
     */
    val isHost: Boolean get() = role.equals("host", true)
    val isModerator: Boolean get() = role.equals("moderator", true)
}
