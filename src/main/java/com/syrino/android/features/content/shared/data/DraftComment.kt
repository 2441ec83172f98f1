package com.syrino.android.features.content.shared.data

import app.comment.callbacks.DraftCommentConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.CommentData
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

/**
 * A comment being written on post [postId]: a new root comment, a reply to [replyToId] (> 0) or an
 * edit of [editingCommentId] (> 0). The text stays in the draft until the comment is saved.
 */
class DraftComment @JvmOverloads constructor(
    val postId: Long,
    var replyToId: Long = 0L,
    var editingCommentId: Long = 0L,
) : Serializable {

    var body: String = ""

    /** Uploaded attachments to send with the comment. */
    val assetIds: MutableList<Long> = mutableListOf()

    // region uploaded assets
    /** The assets uploaded for this comment, oldest first; their ids are in [assetIds]. */
    val uploadedAssets: MutableList<com.syrino.android.data.json.AssetData> = mutableListOf()

    /** Adds a finished upload to the draft. */
    fun addUploadedAsset(asset: com.syrino.android.data.json.AssetData) {
        uploadedAssets.add(asset)
        assetIds.add(asset.id)
    }

    /** The newest uploaded asset; throws when nothing was uploaded. */
    fun newAsset(): com.syrino.android.data.json.AssetData = uploadedAssets.last()
    // endregion

    /** The last comment this draft saved. */
    var savedComment: CommentData? = null
        private set

    /** Nothing to send: blank text and no attachment. */
    val isEmpty: Boolean get() = body.isBlank() && assetIds.isEmpty()

    /**
     * Sends the draft; false (and nothing sent) when it is empty. [onSuccess] gets the saved
     * [CommentData], [onError] the CommandError.
     */
    fun commit(handler: SubscriptionHandler?, onSuccess: MNConsumer<Any?>?, onError: MNConsumer<*>?): Boolean {
        if (isEmpty) return false
        val text = body.trim()
        when {
            editingCommentId > 0 -> NetworkPresenter.updateComment(handler, editingCommentId, text, DraftCommentConsumer(this, onSuccess, 0), onError)
            replyToId > 0 -> NetworkPresenter.createComment(handler, postId, replyToId, text, assetIds.toList(), DraftCommentConsumer(this, onSuccess, 1), onError)
            else -> NetworkPresenter.createComment(handler, postId, 0L, text, assetIds.toList(), DraftCommentConsumer(this, onSuccess, 2), onError)
        }
        return true
    }

    /** The server kept [data]: the draft empties and [callback] gets the comment. */
    fun onCommentSaved(data: CommentData, callback: MNConsumer<Any?>?) {
        savedComment = data
        body = ""
        assetIds.clear()
        uploadedAssets.clear()
        editingCommentId = 0L
        callback?.accept(data)
    }
}
