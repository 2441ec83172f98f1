/*
 * Provides the small notification prompt card. It picks a small view from the card's current
 * state, attaches it through FloatInterpolation and populates it from this card. It also supplies
 * the title text and click handler used by the incomplete view, and tapping the title completes
 * the prompt through the inherited completePrompt.
 */
package com.syrino.android.features.feed.cards.prompt.profile.notification

import android.view.ViewGroup
import animation.FloatInterpolation
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.base.small.incomplete.SmallIncompletePromptView
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponent

class SmallNotificationPromptCard(
    prompt: PromptData,
    promptSet: ProfilePromptSetCard
) : SmallIndividualPromptCard(prompt, promptSet)
{
    override fun getComponentForState(state: Int, parent: ViewGroup): BaseComponent<*, *>
    {
        // The card's own current state picks the view, not the passed state
        return when (currentState)
        {
            // There is no transition view in the small variant, so state 2 already shows the
            // complete view, the same as state 3. All other states show the incomplete view.
            2,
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

    override val incompleteTitleText: MNString = MNString.fromStringRes(R.string.notification_prompt)

    override val incompleteTitleClickListener: MNAction = MNAction { completePrompt() }

    /**
     * Calls showOkayMessage and ignores the passed action, as the large notification card does.
     */
    override val transitionAction: MNConsumer<MNAction> = MNConsumer { showOkayMessage() }
}
