package com.syrino.android.features.feed.components.polls

import app.handlers3.ComponentClickAction
import com.syrino.android.data.json.ChoiceData

/**
 * A multiple-choice poll: a tap votes ([ComponentClickAction] kind 5) or, once voted on a poll
 * with public answers, opens who chose that answer.
 */
class PollMultipleChoiceComposite(model: PollModel) : PollComposite(model) {
    override fun onChoiceTapped(choice: ChoiceData) {
        ComponentClickAction(this, 5).accept(null, choice)
    }

    companion object
}
