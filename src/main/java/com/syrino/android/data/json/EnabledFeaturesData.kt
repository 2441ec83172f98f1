/*
 * Gson fills it from the server's answer, and privateChat stays true when private_chat is missing.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Per-member switches the member controls. */
open class EnabledFeaturesData : Serializable {
    @SerializedName("private_chat")
    var privateChat: Boolean = true
}
