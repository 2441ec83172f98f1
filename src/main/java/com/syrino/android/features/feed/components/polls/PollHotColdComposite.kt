package com.syrino.android.features.feed.components.polls

import app.handlers3.ComponentClickAction
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData

/** A hot-or-cold poll: each answer is a point on a scale ([ChoiceBodyData.value] its position). */
class PollHotColdComposite(model: PollModel) : PollComposite(model) {
    override fun onChoiceTapped(choice: ChoiceData) {
        ComponentClickAction(this, 4).accept(null, ChoiceBodyData().apply {
            id = choice.id
            value = choice.position.toString()
        })
    }
}
