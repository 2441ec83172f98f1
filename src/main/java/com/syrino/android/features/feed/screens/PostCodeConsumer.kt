package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.R
import java.io.Serializable

/** Gets a post's code (its id, as a shared link carries it) and opens that post's detail. */
class PostCodeConsumer : MNConsumer<String>, Serializable {
    override fun acceptThrows(value: String) {
        val postId = value.trim().removePrefix("#").toLongOrNull()
        if (postId == null || postId <= 0L) {
            DialogUtil.showError(R.string.fix12_post_not_found)
            return
        }
        PostDetailFragment.createForPost(postId).show()
    }
}
