package com.syrino.android.features.content.shared.data

import com.syrino.android.features.feed.models.QuickPostCard

/** A short post being written; [isQuestion] marks it as a question. */
open class DraftQuickPost @JvmOverloads constructor(spaceId: Long, editing: QuickPostCard? = null) : DraftPost<QuickPostCard?>(spaceId, editing) {
    var isQuestion: Boolean = false

    override val postType: String get() = "quick_post"

    override fun toFields(): Map<String, Any?> = super.toFields() + ("is_question" to isQuestion)

    // region deep-link composer
    /** Files the draft in the space [tag] names. */
    fun addTag(tag: com.syrino.android.data.models.Tag) {
        spaceId = tag.id
        target.add(tag)
    }

    /** Makes the draft a question. */
    fun setupQuestion() {
        isQuestion = true
    }

    // region target
    /** The spaces the draft was aimed at ([addTag]); empty for a draft not aimed anywhere. */
    val target: MutableList<com.syrino.android.data.models.Tag> = mutableListOf()
    // endregion

    // region saved drafts
    /** Keeps the draft in preferences (under the targeted key when aimed at spaces) for the member's return. */
    fun saveToSharedPrefs() {
        // DispatchAction kind 28 stores the draft, serialized, under its key.
        app.actions3.DispatchAction(this, 28).run()
    }

    /** Empties the draft in memory: text, attachments, question mark and targets. */
    fun reset() {
        clear()
        isQuestion = false
        target.clear()
    }
    // endregion

    companion object {
        /** An empty draft, in no space until [addTag]. */
        @JvmStatic
        fun create(): DraftQuickPost = DraftQuickPost(0L)

        /** Removes the draft kept in preferences under the key [targeted] selects. */
        @JvmStatic
        fun deleteDraftQuickPost(targeted: Boolean) {
            com.syrino.android.models.utils.SharedPrefUtil.remove(
                com.syrino.android.models.configs.SharedPrefsConfig.getDraftPostKey(targeted))
        }
    }
    // endregion
}
