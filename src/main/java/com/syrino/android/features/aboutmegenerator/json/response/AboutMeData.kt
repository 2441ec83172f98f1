package com.syrino.android.features.aboutmegenerator.json.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** An About Me the assistant wrote from the member's answers. */
class AboutMeData : Serializable {
    @SerializedName("text")
    var text: String = ""

    /** The recorded AI interaction, for rating it. */
    @SerializedName("ai_interaction_id")
    var aiInteractionId: Long = 0L
}
