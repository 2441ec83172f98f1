package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A realtime notice that a feed changed: the new posts and how many are unseen. */
open class FeedUpdateData : Serializable {
    @SerializedName("posts")
    var posts: MutableList<PostData> = mutableListOf()

    @SerializedName("unseen_count")
    var unseenCount: Int = 0
}
