package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A LinkedIn access token and its lifetime in seconds. */
open class LinkedInTokenData : Serializable {
    @SerializedName("access_token")
    var token: String = ""

    @SerializedName("expires_in")
    var expiresIn: Long = 0L
}
