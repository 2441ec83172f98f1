package com.syrino.android.features.feed.models

import com.syrino.android.data.json.PostData

/** A short post: text with optional media. */
open class QuickPostCard(post: PostData) : PostCard(post) {
    override val postTypeFriendly: String get() = "post"
}
