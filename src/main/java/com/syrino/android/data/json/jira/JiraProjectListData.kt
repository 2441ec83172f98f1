package com.syrino.android.data.json.jira

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The Jira projects a bug report can be filed into. */
open class JiraProjectListData : Serializable {
    @SerializedName("values")
    var values: MutableList<JsonObject> = mutableListOf()
}
