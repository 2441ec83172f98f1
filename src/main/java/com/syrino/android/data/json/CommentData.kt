package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A comment on a post as the server sends it; [replyToId] names the comment it answers (0 for a root comment). */
open class CommentData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("post_id")
    var postId: Long = 0L

    @SerializedName("reply_to_id")
    var replyToId: Long = 0L

    @SerializedName("body")
    var body: String = ""

    @SerializedName("author")
    var author: PersonThinData = PersonThinData()

    @SerializedName("created_at")
    var createdAt: String = ""

    @SerializedName("updated_at")
    var updatedAt: String = ""

    @SerializedName("cheers_count")
    var cheersCount: Int = 0

    @SerializedName("is_cheered")
    var isCheered: Boolean = false

    @SerializedName("children_count")
    var childrenCount: Int = 0

    @SerializedName("assets")
    var assets: MutableList<AssetData> = mutableListOf()

    @SerializedName("video_processing")
    var videoProcessing: Boolean = false

    /** When the server expects the attached video's processing to finish (a timestamp), if known. */
    @SerializedName("predicted_completion_time")
    var predictedCompletionTime: String? = null

    /** True for a reply to another comment. */
    fun hasParent(): Boolean = replyToId > 0L
}
