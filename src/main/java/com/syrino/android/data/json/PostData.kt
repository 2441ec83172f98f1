package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A post (article, event, poll, tip…) as the server sends it. */
open class PostData : Serializable {
    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("type")
    var type: String = ""

    @SerializedName("title")
    var title: String = ""

    @SerializedName("body")
    var body: String = ""

    @SerializedName("space_id")
    var spaceId: Long = 0L

    @SerializedName("network_id")
    var networkId: Long = 0L

    @SerializedName("author")
    var author: PersonThinData = PersonThinData()

    @SerializedName("created_at")
    var createdAt: String = ""

    @SerializedName("updated_at")
    var updatedAt: String = ""

    /** When the server expects the post's video to finish processing. */
    @SerializedName("predicted_completion_time")
    var predictedCompletionTime: String? = null

    @SerializedName("comments_count")
    var commentsCount: Int = 0

    @SerializedName("cheers_count")
    var cheersCount: Int = 0

    @SerializedName("is_cheered")
    var isCheered: Boolean = false

    @SerializedName("assets")
    var assets: MutableList<AssetData> = mutableListOf()

    /** The url of the post's first image ("" when it has none). */
    val mainImageUrl: String get() = assets.firstOrNull { it.isImage }?.url.orEmpty()

    @SerializedName("embedded_links")
    var embeddedLinks: MutableList<EmbeddedLinkData> = mutableListOf()

    @SerializedName("tags")
    var tags: MutableList<TagData> = mutableListOf()

    @SerializedName("choices")
    var choices: MutableList<ChoiceData> = mutableListOf()

    /** Comments on the post, replies included (same as [commentsCount]). */
    var commentCount: Int
        get() = commentsCount
        set(value) {
            commentsCount = value
        }

    /** Comments that answer the post itself, replies not counted. */
    @SerializedName("root_comments_count")
    var rootCommentCount: Int = 0

    /** Members may cheer the post. */
    @SerializedName("cheering_enabled")
    var cheeringEnabled: Boolean = true

    /** The kind of course item ("lesson", "quiz", "question"…) a course post is, "" for other posts. */
    @SerializedName("prompt_type")
    var promptType: String = ""

    /** The signed-in member saved (bookmarked) the post. */
    @SerializedName("is_bookmarked")
    var isBookmarked: Boolean = false

    /** A quiz shows members the correct answers on its results screen. */
    @SerializedName("show_correct_choices")
    var showCorrectChoices: Boolean = false

    fun isValid(): Boolean = id > 0L

    /** No post: the placeholder the server sends (or the app builds) where there is none, e.g. after a course's last lesson. */
    fun isEmpty(): Boolean = id <= 0L

    /** The name the post is credited to, e.g. a course's instructors; a field, as Java callers read it. */
    @SerializedName("attribution_display_name")
    @JvmField
    var attributionDisplayName: String = ""

    /** How many members the post is credited to (1: its author). */
    @SerializedName("attributed_user_count")
    var attributedUserCount: Int = 1

    /** The space the post sits in, as its tag shows it. */
    val spaceTag: com.syrino.android.data.models.SpaceTag get() = com.syrino.android.data.models.SpaceTag(spaceId)
}
