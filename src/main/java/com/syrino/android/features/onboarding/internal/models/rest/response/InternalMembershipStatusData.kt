package com.syrino.android.features.onboarding.internal.models.rest.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.finance.BundleData
import java.io.Serializable

/** The membership status of a member in the network, as the server answers it: the plan held and its bundle. */
class InternalMembershipStatusData : Serializable {
    @SerializedName("plan_id")
    var planId: Long = 0L

    @SerializedName("bundle")
    var bundle: BundleData = BundleData()

    @SerializedName("problem")
    var problem: String = ""

    /** The gates the member still waits on for [bundle] (e.g. "pending_approval"); null when none. */
    @SerializedName("gates_status")
    var gatesStatus: String? = null

    /** No plan is held. */
    fun isEmpty(): Boolean = planId == 0L
}
