package com.syrino.android.features.feed.models

import com.syrino.android.data.json.PostData

/** An article: a titled post with a longer body. */
open class ArticleCard(post: PostData) : PostCard(post) {
    override val postTypeFriendly: String get() = "article"
}
