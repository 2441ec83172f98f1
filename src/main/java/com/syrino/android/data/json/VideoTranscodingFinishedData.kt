package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Realtime event: the video of post [postId] by [creatorId] finished processing with [assetStatus]. */
open class VideoTranscodingFinishedData : Serializable {
    @SerializedName("post_id")
    var postId: Long = 0

    @SerializedName("creator_id")
    var creatorId: Long = 0

    /** "complete" when the video is ready. */
    @SerializedName("asset_status")
    var assetStatus: String = ""
}
