package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A session token the server issued for a member. */
open class UserTokenData : Serializable {
    @SerializedName("token_string")
    var tokenString: String = ""

    @SerializedName("user_id")
    var userId: Long = 0L

    @SerializedName("expires_at")
    var expiresAt: String = ""
}
