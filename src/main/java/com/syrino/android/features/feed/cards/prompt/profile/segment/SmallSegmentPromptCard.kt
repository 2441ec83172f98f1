/*
 * Provides the small segment prompt card, which picks the complete or incomplete small view from
 * the card's current state. Each view is wrapped in a ViewComponent, attached through
 * FloatInterpolation and populated from this card. Tapping the incomplete title opens the segment
 * picker.
 */
package com.syrino.android.features.feed.cards.prompt.profile.segment

import android.view.ViewGroup
import animation.FloatInterpolation
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.small.incomplete.SmallIncompletePromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponent

class SmallSegmentPromptCard(
    prompt: PromptData,
    promptSet: ProfilePromptSetCard
) : SmallIndividualPromptCard(prompt, promptSet)
{
    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *>
    {
        // The card's own current state picks the view, not the passed state
        return when (currentState)
        {
            // Only state 3 shows the complete view. Unlike the small notification card, state 2
            // falls through to the incomplete view here.
            3 -> {
                val component = ViewComponent(SmallCompletePromptView(parent.context))
                (FloatInterpolation.attachView(parent, component) as SmallCompletePromptView).populateFromPrompt(this)
                component
            }
            else -> {
                val component = ViewComponent(SmallIncompletePromptView(parent.context))
                (FloatInterpolation.attachView(parent, component) as SmallIncompletePromptView).populateFromPrompt(this)
                component
            }
        }
    }

    /**
     * Calls the inherited showSegmentPicker rather than completePrompt, which the notification
     * cards call.
     */
    override val incompleteTitleClickListener: MNAction = MNAction { showSegmentPicker() }
}
