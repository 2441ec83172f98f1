package com.syrino.android.features.welcomechecklist.models.json.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.PostData
import java.io.Serializable

/** The welcome checklist as the server sends it: its items and whether it is shown. */
open class WelcomeChecklistData : Serializable {
    @SerializedName("items")
    var items: MutableList<ItemData> = mutableListOf()

    @SerializedName("is_visible")
    var isVisible: Boolean = false

    /** One item: a post to read or a suggestion to follow, done or not. */
    open class ItemData : Serializable {
        @SerializedName("id")
        var id: Long = 0L

        @SerializedName("title")
        var title: String = ""

        @SerializedName("is_completed")
        var isCompleted: Boolean = false

        @SerializedName("post")
        var post: PostData = PostData()

        @SerializedName("suggestion")
        var suggestion: SuggestionData? = null
    }
}
