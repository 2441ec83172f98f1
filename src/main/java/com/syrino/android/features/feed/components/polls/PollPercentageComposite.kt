package com.syrino.android.features.feed.components.polls

import app.handlers3.ComponentClickAction
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData

/** A poll whose answers show as shares of the votes; a tap votes ([ComponentClickAction] kind 6). */
class PollPercentageComposite(model: PollModel) : PollComposite(model) {
    override fun onChoiceTapped(choice: ChoiceData) {
        ComponentClickAction(this, 6).accept(null, ChoiceBodyData().apply { id = choice.id })
    }

    companion object
}
