package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Onboarding answers of an external network registration: the creator's categories. */
open class OnboardingData : Serializable {
    @SerializedName("creator_categories")
    var creatorCategories: MutableList<String> = mutableListOf()
}
