package com.syrino.android.features.content.shared.data

import com.syrino.android.features.feed.models.QuickPostCard

/** A short post being written; [isQuestion] marks it as a question. */
open class DraftQuickPost @JvmOverloads constructor(spaceId: Long, editing: QuickPostCard? = null) : DraftPost<QuickPostCard?>(spaceId, editing) {
    var isQuestion: Boolean = false

    override val postType: String get() = "quick_post"

    override fun toFields(): Map<String, Any?> = super.toFields() + ("is_question" to isQuestion)
}
