package com.syrino.android.features.customfields.constants

import com.google.gson.annotations.SerializedName

/** Who sees a member's answers to a custom field. */
enum class CustomFieldVisiblityType {
    @SerializedName("public")
    PUBLIC,
    @SerializedName("private")
    PRIVATE
}
