package com.syrino.android.features.invite.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One invitation to a space sent by e-mail: who was invited and by whom. */
class SpaceInvitationData : Serializable {
    @SerializedName("space_id")
    var spaceId: Long = 0L

    @SerializedName("inviter_id")
    var inviterId: Long = 0L

    @SerializedName("email")
    var email: String = ""
}
