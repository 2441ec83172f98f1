package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.ListData
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.content.shared.data.PostDetail
import timber.log.Timber
import java.io.Serializable

/**
 * The thread around a linked reply ([target]) was fetched: its replies join their parent comment
 * in [postDetail], then [onDone] runs. [kind] names the caller (11: opening a post at a reply).
 */
class ChildCommentsCallback(
    @JvmField val postDetail: PostDetail,
    @JvmField val target: com.syrino.android.data.json.CommentData,
    @JvmField val kind: Int,
    @JvmField val onDone: MNAction?,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        val replies = value as ListData<*>
        Timber.d("Fetched %d replies around comment %d", replies.size(), target.id)
        postDetail.addChildComments(if (target.replyToId > 0L) target.replyToId else -1L, replies)
        MNCallback.safeInvoke(onDone)
    }
}
