package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One ambassador level a network defines: its rank and how many referrals reach it. */
open class AmbassadorLevelData : Serializable {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("name")
    var name: String = ""

    @SerializedName("description")
    var description: String = ""

    @SerializedName("referrals_required")
    var referralsRequired: Int = 0

    @SerializedName("image_url")
    var imageUrl: String = ""

    @SerializedName("medal_image_url")
    var medalImageUrl: String = ""

    /** What reaching this level earns, as the host wrote it. */
    @SerializedName("reward")
    var reward: String = ""

    /** The host's note on how to redeem the reward; empty when the level has no custom reward. */
    @SerializedName("reward_host_message")
    var rewardHostMessage: String = ""

    /** How many referrals reach this level (same as [referralsRequired]). */
    val minimumReferral: Int get() = referralsRequired

    /** True for the empty level that stands for "no level" (e.g. no higher level remains). */
    fun isEmpty(): Boolean = id == 0 && name.isEmpty()

    /** Same as [isEmpty], for callers that read it as a property. */
    @get:JvmName("isEmptyLevel")
    val isEmpty: Boolean get() = isEmpty()
}
