package com.syrino.android.features.detail.data

import com.syrino.android.features.feed.models.PostCard

/** The post's own content at the top of post detail. */
class ContentItem(val card: PostCard) : BaseDetailItem() {
    override val id: Long get() = card.postId
}
