package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A member with the counts and texts a profile shows. */
open class MemberData : PersonThinData() {
    @SerializedName("email")
    var email: String = ""

    @SerializedName("followers_count")
    var followersCount: Int = 0

    @SerializedName("following_count")
    var followingCount: Int = 0

    @SerializedName("is_followed")
    var isFollowed: Boolean = false

    @SerializedName("is_following")
    var isFollowing: Boolean = false

    @SerializedName("is_blacklisted")
    var isBlacklisted: Boolean = false

    @SerializedName("introduction")
    var introduction: IntroductionData = IntroductionData()

    @SerializedName("ambassador_level_id")
    var ambassadorLevelId: Int = 0

    @SerializedName("similarities_text")
    var similaritiesText: String = ""

    /** Sets [similaritiesText], what this member has in common with the viewer. */
    fun setSimilarities(text: String) {
        similaritiesText = text
    }

    @SerializedName("conversation_id")
    var conversationId: Long = 0L

    /** Set on the "invite someone" card that lists of members show in place of a member. */
    @Transient
    var placeholder: Boolean = false

    /** True for the "invite someone" card (see [placeholder]). */
    val isInvitePlaceholder: Boolean get() = placeholder

    /** True for a member that has not been loaded (no id). */
    fun isEmpty(): Boolean = id <= 0L

    fun isNotEmpty(): Boolean = !isEmpty()

    /** This member is the signed-in one. */
    val isCurrentUser: Boolean
        get() = id > 0L && com.syrino.android.data.models.User.hasCurrent() && com.syrino.android.data.models.User.current().id == id
}
