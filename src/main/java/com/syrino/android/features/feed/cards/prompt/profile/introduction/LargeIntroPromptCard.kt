/*
 * Defines the large introduction prompt: it picks one of the three large views for the card's
 * state and supplies the icon, texts and primary action they read. The complete face keeps the
 * base defaults: completeTitle from a resource, completeSubtitle from prompt.subtitle, no
 * secondary action and no suggested members, so that line stays hidden.
 */
package com.syrino.android.features.feed.cards.prompt.profile.introduction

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
import com.syrino.android.features.profile.screens.AddIntroFragment
/** Asks the member to introduce themselves; the primary action opens the introduction screen. */
class LargeIntroPromptCard(
    prompt: PromptData,
    promptSet: ProfilePromptSetCard
) : LargeIndividualPromptCard(prompt, promptSet) {

    /**
     * STATE_COMPLETE and STATE_TRANSITION each get their own view; any other value of currentState
     * falls to LargeIncompletePromptView. Each view goes through FloatInterpolation.attachView
     * before it is populated.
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
     * A nonzero id, so LargeIncompletePromptView shows the icon.
     */
    override val incompleteIconResId: Int = R.drawable.prompt_check_24

    /**
     * Fixed resources replace prompt.title and prompt.subtitle, on the incomplete face only.
     */
    override val incompleteTitle: MNString
        get() = MNString.fromStringRes(R.string.prompt_intro_title)

    override val incompleteSubtitle: MNString
        get() = MNString.fromStringRes(R.string.prompt_intro_subtitle)

    /**
     * Replaces the default action, so this button does not call goToTransitionState.
     * incompleteSecondaryAction stays null, so its button is hidden.
     */
    override val incompletePrimaryAction: ActionWithTitle
        get() = ActionWithTitle(R.string.prompt_intro_action, app.actions3.DispatchAction(this, 7)) // opens AddIntroFragment
}
