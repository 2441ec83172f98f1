package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One network name the server suggests during onboarding. */
open class NameSuggestionData : Serializable {
    @SerializedName("name")
    var name: String = ""
}
