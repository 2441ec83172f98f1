package com.syrino.android.features.content.shared.data

import com.syrino.android.data.json.CommentData
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.presenters.utils.JsonConverter

/** A comment as post detail shows it: a [CommentData] with its thread position and counts. */
open class Comment : CommentData() {

    /** The comment this one answers, or -1 for a root comment. */
    val parentId: Long get() = if (replyToId > 0L) replyToId else -1L

    /** The replies counted on this comment (kept in step as replies are written and deleted). */
    var replyCount: Int
        get() = childrenCount
        set(value) { childrenCount = value.coerceAtLeast(0) }

    /** True for a root comment. */
    fun isParent(): Boolean = !hasParent()

    /** True when the signed-in member wrote it. */
    val isUserComment: Boolean get() = author.id > 0L && author.id == User.current().id

    /** True while an attached video is still being processed. */
    fun isVideoProcessing(): Boolean = videoProcessing

    /** The member who wrote the comment. */
    val creator: com.syrino.android.data.json.PersonThinData get() = author

    /** The card of the post the comment is on, when that post is loaded. */
    val card: PostCard get() = com.syrino.android.features.feed.models.Feed.get(postId)
        ?: PostCard.create(com.syrino.android.data.json.PostData().also { it.id = postId })

    // region the attached video
    /**
     * The comment's video asset, kept in [assets] so changes stay with the comment; a blank one
     * (id 0) when no video is attached.
     */
    val video: com.syrino.android.data.json.VideoAssetData
        get() {
            val index = assets.indexOfFirst { it.isVideo || it is com.syrino.android.data.json.VideoAssetData }
            if (index < 0) return com.syrino.android.data.json.VideoAssetData()
            val asset = assets[index]
            if (asset is com.syrino.android.data.json.VideoAssetData) return asset
            val video = JsonConverter.gson.fromJson(JsonConverter.gson.toJson(asset), com.syrino.android.data.json.VideoAssetData::class.java)
            assets[index] = video
            return video
        }

    /** Takes the video's processing [status] from the server: still processing while pending or processing. */
    fun updateVideoStatus(status: String) {
        videoProcessing = status.lowercase() in setOf("pending", "queued", "uploading", "processing")
    }
    // endregion

    // region cheering
    /**
     * Cheers this comment, or takes the member's cheer back when it is cheered (for [handler]):
     * once the server agreed, the comment's cheer state and count change and [onDone] gets the
     * comment; a failure is shown and [onDone] gets the error.
     */
    fun toggleCheer(handler: com.syrino.android.presenters.utils.SubscriptionHandler?, onDone: com.syrino.android.app.callbacks.MNConsumer<Any?>?) {
        val wanted = !isCheered
        val applied = {
            isCheered = wanted
            cheersCount = (cheersCount + if (wanted) 1 else -1).coerceAtLeast(0)
            onDone?.accept(this)
        }
        val failed = com.syrino.android.app.callbacks.MNConsumer<com.syrino.android.app.network.CommandError> { error ->
            com.syrino.android.models.utils.ToastUtil.showError(error)
            onDone?.accept(error)
        }
        if (wanted) com.syrino.android.app.network.NetworkPresenter.cheer(handler, postId, id, com.syrino.android.app.callbacks.MNConsumer { applied() }, failed)
        else com.syrino.android.app.network.NetworkPresenter.uncheer(handler, postId, id, com.syrino.android.app.callbacks.MNAction { applied() }, failed)
    }
    // endregion

    companion object {
        /** The comment [data] on [post]. */
        @JvmStatic
        fun create(post: PostCard?, data: CommentData): Comment {
            val comment = data as? Comment ?: JsonConverter.gson.fromJson(JsonConverter.gson.toJson(data), Comment::class.java)
            if (comment.postId <= 0L && post != null) comment.postId = post.postId
            return comment
        }
    }
}
