/*
 * Defines the large location prompt: the three large views chosen by state, location texts and an
 * action for the incomplete face, and a complete face that lists nearby members. The card owns one
 * LargeLocationSuggestedMembersModel and returns that same instance each time.
 * LargeCompletePromptView therefore fetches only while the model is empty and can load more, and
 * later shows reuse the loaded members.
 */
package com.syrino.android.features.feed.cards.prompt.profile.location

import android.view.ViewGroup
import animation.FloatInterpolation
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.complete.LargeCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.incomplete.LargeIncompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.large.transition.LargeTransitionPromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.models.shared.Avatar
/** Asks the member for a location; once complete it suggests members nearby. */
class LargeLocationPromptCard(
    prompt: PromptData,
    promptSet: ProfilePromptSetCard
) : LargeIndividualPromptCard(prompt, promptSet) {

    /**
     * Complete and transition states get their own views; any other currentState falls to the
     * incomplete view. Each view passes through FloatInterpolation.attachView before it is
     * populated with this card.
     */
    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> = when (currentState) {
        IndividualPromptCard.STATE_COMPLETE -> ViewComponent(LargeCompletePromptView(parent.context)).also {
            (FloatInterpolation.attachView(parent, it) as LargeCompletePromptView).populateFromPrompt(this)
        }
        IndividualPromptCard.STATE_TRANSITION -> ViewComponent(LargeTransitionPromptView(parent.context)).also {
            (FloatInterpolation.attachView(parent, it) as LargeTransitionPromptView).populateFromPrompt(this)
        }
        else -> ViewComponent(LargeIncompletePromptView(parent.context)).also {
            (FloatInterpolation.attachView(parent, it) as LargeIncompletePromptView).populateFromPrompt(this)
        }
    }

    /**
     * Nonzero, so the incomplete face shows this icon.
     */
    override val incompleteIconResId: Int = R.drawable.prompt_check_24

    /**
     * Resources replace prompt.title and prompt.subtitle on the incomplete face.
     */
    override val incompleteTitle: MNString
        get() = MNString.fromStringRes(R.string.prompt_location_title)

    override val incompleteSubtitle: MNString
        get() = MNString.fromStringRes(R.string.prompt_location_subtitle)

    /**
     * Replaces the default, so this button does not call goToTransitionState.
     */
    override val incompletePrimaryAction: ActionWithTitle
        get() = ActionWithTitle(R.string.prompt_location_action, app.callbacks3.ActionDispatcher(20)) // profile edit at the location picker

    /** Members near the current member, kept with the card while its views are rebuilt. */
    @JvmField
    val completeSuggestedMembersModel = LargeLocationSuggestedMembersModel()

    /**
     * Overrides the base default, which would repeat prompt.subtitle; completeTitle keeps the base
     * resource.
     */
    override val completeSubtitle: MNString
        get() = MNString.fromStringRes(R.string.prompt_location_complete_subtitle)

    /**
     * Returns the field, not a new model, so the items and hasNext persist between
     * populateFromPrompt calls.
     */
    override fun getCompleteSuggestedMembersModel(): LegacyIndexablePageableModel<Avatar> = completeSuggestedMembersModel
}
