package com.syrino.android.features.feed.cards.prompt.profile.base.small

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualPromptCard

/** A prompt in the small layout: one tappable title while incomplete, a check once complete. */
abstract class SmallIndividualPromptCard(
    prompt: PromptData,
    promptSet: ProfilePromptSetCard
) : IndividualPromptCard(prompt, promptSet) {

    open val incompleteTitleText: MNString
        get() = MNString.fromString(prompt.title)

    /** Runs when the incomplete title is tapped; by default it starts the transition. */
    open val incompleteTitleClickListener: MNAction
        get() = MNAction { goToTransitionState() }

    /** The title of the complete view. */
    open val completeTitleText: MNString
        get() = incompleteTitleText
}
