package com.syrino.android.features.content.polls.components

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One answer being written in a poll composer: the [choice] it edits (its text follows the field),
 * the hint, and who hears a text change or the remove button.
 */
class PollChoiceModel : BaseComponentModel<PollChoiceModel>() {
    var choice: ChoiceData = ChoiceData()

    var hint: MNString = MNString.EMPTY

    /** Told this model after each change of the choice's text. */
    var onTextChanged: MNConsumer<PollChoiceModel>? = null

    /** Told this model when its remove button is tapped; no handler hides the button. */
    var onRemoveClick: MNConsumer<PollChoiceModel>? = null

    /** Shows [choice] (e.g. the draft's answer at this row). */
    fun setChoice(choice: ChoiceData): PollChoiceModel = apply {
        this.choice = choice
        markDirty()
    }

    fun signalTextChanged() = MNCallback.safeInvoke(onTextChanged, this)

    fun signalRemoveClick() = MNCallback.safeInvoke(onRemoveClick, this)
}
