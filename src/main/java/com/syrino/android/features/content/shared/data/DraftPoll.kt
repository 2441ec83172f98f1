package com.syrino.android.features.content.shared.data

import com.syrino.android.data.json.ChoiceData
import com.syrino.android.features.feed.models.PollMultipleChoiceCard

/** A poll being written: its question (the text written, [body], sent as the post's title) and its answers ([choicesList], at least two to send). */
open class DraftPoll @JvmOverloads constructor(spaceId: Long, editing: PollMultipleChoiceCard? = null) : DraftPost<PollMultipleChoiceCard?>(spaceId, editing) {
    val choicesList: MutableList<ChoiceData> = mutableListOf()

    override val postType: String get() = "poll"

    /** The card of the poll being edited; an empty card (no id) for a new poll. */
    val originalPost: com.syrino.android.features.feed.models.PostCard
        get() = editing ?: com.syrino.android.features.feed.models.PostCard(com.syrino.android.data.json.PostData())

    /** The kind of poll: "list" (multiple choice), "continuous" (hot/cold) or "percentage". */
    var pollType: String = "list"

    fun addChoice(text: String): ChoiceData = ChoiceData().also {
        it.text = text
        it.position = choicesList.size
        choicesList.add(it)
    }

    /** A poll needs a question and two filled answers. */
    override val isEmpty: Boolean get() = body.isBlank() || choicesList.count { it.text.isNotBlank() } < 2

    override fun toFields(): Map<String, Any?> = super.toFields() + ("title" to body.trim()) + ("body" to "") + ("choices" to choicesList.map { it.text.trim() }.filter { it.isNotEmpty() }) + ("poll_type" to pollType)

    override fun clear() {
        super.clear()
        choicesList.clear()
    }
}
