package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.space.NetworkData
import java.io.Serializable

/** What creating a network answers: the network and its host. */
open class CommunityCreationData : Serializable {
    @SerializedName("community")
    var community: NetworkData = NetworkData()

    @SerializedName("user")
    var user: UserData = UserData()
}
