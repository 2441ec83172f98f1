package com.syrino.android.features.web3.models.json.body

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** What linking a wallet sends: the signed [message], its [signature], the wallet [address] and app [provider]. */
class CreateWalletBody : Serializable {
    @SerializedName("address") var address: String? = null
    @SerializedName("message") var message: String? = null
    @SerializedName("signature") var signature: String? = null
    @SerializedName("provider") var provider: String? = null
}
