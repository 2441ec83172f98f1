package com.syrino.android.features.feed.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.json.PostData

/** A post that asks a question with answers to choose ([choices]); the member votes once. */
open class PollCard(post: PostData) : PostCard(post) {

    /** The poll's answers. */
    val choices: Choices get() = Choices(post.choices)

    /** Members may see who chose each answer. */
    var areAnswersPublic: Boolean = false

    /** Listeners run by [notifyChange]. */
    private val changeListeners = mutableListOf<MNAction>()

    fun addChangeListener(listener: MNAction) {
        changeListeners.add(listener)
    }

    fun removeChangeListener(listener: MNAction) {
        changeListeners.remove(listener)
    }

    /** The poll changed (a vote, fresh counts): its views redraw. */
    fun notifyChange() {
        changeListeners.toList().forEach { it.run() }
    }

    /** A poll's answers, in order. */
    class Choices(val rawDataList: List<ChoiceData>) {
        /** Answer [id]'s text shortened for a tab title; empty when there is no such answer. */
        fun getShortDisplayString(id: Long): String {
            val text = rawDataList.firstOrNull { it.id == id }?.text ?: return ""
            return if (text.length <= SHORT_LENGTH) text else text.take(SHORT_LENGTH - 1).trimEnd() + "…"
        }

        companion object {
            const val SHORT_LENGTH = 20
        }
    }

    companion object {
        /** The poll [card] was loaded again as [data]: it takes it, then [then] runs. */
        @JvmStatic
        fun onPollUpdated(card: PollCard, then: MNAction, data: PostData) {
            card.update(data)
            card.notifyChange()
            then.run()
        }
    }
}
