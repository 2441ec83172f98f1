/*
 * Custom field response kinds, which Gson reads and writes by the lowercase names given.
 */
package com.syrino.android.features.customfields.constants

import com.google.gson.annotations.SerializedName

enum class CustomFieldResponseType {
    @SerializedName("badge")
    BADGE,
    @SerializedName("tag")
    TAG,
    @SerializedName("dropdown_multi_select")
    DROPDOWN_MULTI_SELECT,
    @SerializedName("dropdown_single_select")
    DROPDOWN_SINGLE_SELECT
}
