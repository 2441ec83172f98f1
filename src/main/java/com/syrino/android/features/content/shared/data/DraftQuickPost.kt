package com.syrino.android.features.content.shared.data

import com.syrino.android.features.feed.models.QuickPostCard

/** A short post being written; [isQuestion] marks it as a question. */
open class DraftQuickPost @JvmOverloads constructor(spaceId: Long, editing: QuickPostCard? = null) : DraftPost<QuickPostCard?>(spaceId, editing) {
    var isQuestion: Boolean = false

    override val postType: String get() = "quick_post"

    override fun toFields(): Map<String, Any?> = super.toFields() + ("is_question" to isQuestion)

    // region deep-link composer (helper 6)
    /** Files the draft in the space [tag] names. */
    fun addTag(tag: com.syrino.android.data.models.Tag) {
        spaceId = tag.id
    }

    /** Makes the draft a question. */
    fun setupQuestion() {
        isQuestion = true
    }

    companion object {
        /** An empty draft, in no space until [addTag]. */
        @JvmStatic
        fun create(): DraftQuickPost = DraftQuickPost(0L)
    }
    // endregion
}
