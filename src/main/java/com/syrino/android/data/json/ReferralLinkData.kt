package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The link that invites people to a network or space, referred by the current member. */
open class ReferralLinkData : Serializable {
    @SerializedName("referral_link")
    @JvmField
    var referralLink: String = ""
}
