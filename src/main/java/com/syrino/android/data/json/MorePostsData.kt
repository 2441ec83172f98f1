package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The posts around one in a course: [next] is empty after the last one. */
open class MorePostsData : Serializable {
    @SerializedName("next")
    @JvmField
    var next: PostData = PostData()

    @SerializedName("previous")
    @JvmField
    var previous: PostData = PostData()
}
