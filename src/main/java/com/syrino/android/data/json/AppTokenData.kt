package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A token the server issued for this app install (before any member signs in). */
open class AppTokenData : Serializable {
    @SerializedName("token_string")
    var tokenString: String = ""

    @SerializedName("expires_at")
    var expiresAt: String = ""
}
