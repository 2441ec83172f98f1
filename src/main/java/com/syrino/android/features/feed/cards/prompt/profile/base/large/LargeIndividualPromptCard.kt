package com.syrino.android.features.feed.cards.prompt.profile.base.large

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualPromptCard

/**
 * A prompt in the large layout: an icon, a title, a subtitle and two actions while incomplete;
 * a title, a subtitle, the members it suggests and a secondary action once complete.
 */
abstract class LargeIndividualPromptCard(
    prompt: PromptData,
    promptSet: ProfilePromptSetCard
) : IndividualPromptCard(prompt, promptSet) {

    open val incompleteIconResId: Int = 0

    open val incompleteTitle: MNString
        get() = MNString.fromString(prompt.title)

    open val incompleteSubtitle: MNString
        get() = MNString.fromString(prompt.subtitle)

    /** By default the primary action runs the transition to the complete state. */
    open val incompletePrimaryAction: ActionWithTitle
        get() = ActionWithTitle(R.string.okay, MNAction { goToTransitionState() })

    open val incompleteSecondaryAction: ActionWithTitle? = null

    open val completeTitle: MNString
        get() = MNString.fromStringRes(R.string.prompt_complete_title)

    open val completeSubtitle: MNString
        get() = MNString.fromString(prompt.subtitle)

    open val completeSecondaryAction: ActionWithTitle? = null

    /** Members suggested once the prompt is complete; null shows none. */
    open fun getCompleteSuggestedMembersModel(): LegacyIndexablePageableModel<Avatar>? = null
}
