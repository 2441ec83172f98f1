/*
 * Defines the small introduction prompt: the small complete or incomplete view chosen by state,
 * with its own title and tap handler.
 */
package com.syrino.android.features.feed.cards.prompt.profile.introduction

import android.view.ViewGroup
import animation.FloatInterpolation
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.small.incomplete.SmallIncompletePromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.features.profile.screens.AddIntroFragment

/** Small prompt for an introduction; tapping it opens the introduction screen. */
class SmallIntroPromptCard(
    prompt: PromptData,
    promptSet: ProfilePromptSetCard
) : SmallIndividualPromptCard(prompt, promptSet) {

    /**
     * Only STATE_COMPLETE gets SmallCompletePromptView; any other currentState, STATE_TRANSITION
     * included, shows the incomplete view, as the small layout has no transition face. The view
     * returned by FloatInterpolation.attachView is cast back and populated with this card.
     */
    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *> = when (currentState) {
        IndividualPromptCard.STATE_COMPLETE -> ViewComponent(SmallCompletePromptView(parent.context)).also {
            (FloatInterpolation.attachView(parent, it) as SmallCompletePromptView).populateFromPrompt(this)
        }
        else -> ViewComponent(SmallIncompletePromptView(parent.context)).also {
            (FloatInterpolation.attachView(parent, it) as SmallIncompletePromptView).populateFromPrompt(this)
        }
    }

    /**
     * Because completeTitleText defaults to this property, the complete view shows the same
     * introduction title rather than prompt.title.
     */
    override val incompleteTitleText: MNString
        get() = MNString.fromStringRes(R.string.prompt_intro_title)

    /**
     * Overrides the default, so tapping the title does not call goToTransitionState.
     */
    override val incompleteTitleClickListener: MNAction
        get() = app.actions3.DispatchAction(this, 8) // opens AddIntroFragment from this card
}
